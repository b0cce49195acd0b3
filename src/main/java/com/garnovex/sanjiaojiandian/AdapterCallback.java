/*
 * A shelf row reports a tapped book through onAction as a bookId and an action code. The static
 * helpers read every book row and test whether a file path exists.
 */
package com.garnovex.sanjiaojiandian;

import android.content.ContentResolver;

import java.io.File;
import java.util.ArrayList;

/**
 * What the shelf does with a tapped book, and the store helpers that the adapters' callers use.
 * Actions: 0 download, 1 download again, 2 read, 3 open.
 */
public interface AdapterCallback {
	void onAction(String bookId, int action);

	/**
	 * Every stored book as a BookInfo, in the order they were added.
	 */
	static ArrayList getBookInfos(ContentResolver cr) {
		// Null selection and arguments match every row of the book table.
		return BookManager.query(cr, null, null);
	}

	static boolean isFileExists(String path) {
		return new File(path).exists();
	}
}
