/*
 * Turns rows of the book table, fetched through the ContentResolver at BookProvider's uri, into
 * BookInfo objects. The static query is the shared reader for callers that hold only a resolver,
 * and getBookInfo narrows it to one bookId. Each call opens and closes its own cursor, so the
 * result is a snapshot that later table changes leave untouched.
 */
package com.garnovex.sanjiaojiandian;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * Reads the book rows of the store as BookInfo.
 */
public final class BookManager {
    private final ContentResolver resolver;

    private BookManager(Context ctx) {
        resolver = ctx.getContentResolver();
    }

    public static BookManager instance(Context ctx) {
        return new BookManager(ctx);
    }

    /**
     * The book's current row, or null when no such book is stored.
     */
    public final BookInfo getBookInfo(String bookId) {
        ArrayList books = query(resolver, "bookId=?", new String[]{bookId});
        // bookId is UNIQUE in the schema, so at most one row can match and the first row is the
        // only one.
        return books.isEmpty() ? null : (BookInfo) books.get(0);
    }

    /**
     * The rows that match the selection, in the order they were added.
     */
    static ArrayList query(ContentResolver cr, String selection, String[] selectionArgs) {
        ArrayList books = new ArrayList();
        // Sorting by _id, the autoincrement key, is what gives insertion order.
        Cursor cursor = cr.query(ProviderHelper.uri("book"), null, selection, selectionArgs, "_id");
        // A null cursor yields an empty list rather than an exception.
        if (cursor == null) {
            return books;
        }
        try {
            while (cursor.moveToNext()) {
                BookInfo book = new BookInfo();
                // getColumnIndexOrThrow throws when a column is missing, so the table must keep
                // all nine of these names.
                book.bookId = cursor.getString(cursor.getColumnIndexOrThrow("bookId"));
                book.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                book.author = cursor.getString(cursor.getColumnIndexOrThrow("author"));
                book.state = cursor.getInt(cursor.getColumnIndexOrThrow("state"));
                book.type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
                book.downloaded = cursor.getLong(cursor.getColumnIndexOrThrow("downloaded"));
                book.total = cursor.getInt(cursor.getColumnIndexOrThrow("total"));
                book.hideMark = cursor.getInt(cursor.getColumnIndexOrThrow("hideMark"));
                book.logoState = cursor.getInt(cursor.getColumnIndexOrThrow("logoState"));
                books.add(book);
            }
        } finally {
            cursor.close();
        }
        return books;
    }
}
