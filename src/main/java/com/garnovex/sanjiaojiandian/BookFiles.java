/*
 * Builds every book and cover path as root, then bookId, then an extension, so a book's text and
 * its cover sit side by side.
 */
package com.garnovex.sanjiaojiandian;

import java.io.File;

/**
 * Paths of the book files and covers, all under one root folder.
 */
public final class BookFiles {
    /**
     * Set by BookApplication to the app's files folder.
     */
    public static File root;

    /**
     * The book's file with the given extension, such as "txt".
     */
    public static String mkBookFilePath(String bookId, String ext) {
        // If root is still null, the path is the bare name alone, e.g. "b1.txt".
        return new File(root, bookId + "." + ext).getPath();
    }

    public static String mkLogoFilePath(String bookId) {
        return mkBookFilePath(bookId, "logo");
    }
}
