/*
 * Backs the book and account tables with one SQLite database that is built from SCHEMA on first
 * open. Every operation maps the uri's last path segment to a table name. It then passes
 * projection, selection, values and sort straight to SQLiteDatabase, so callers write raw column
 * names. The helper opens the database lazily on the first query or write, not in onCreate.
 */
package com.garnovex.sanjiaojiandian;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The app's store on SQLite: content://AUTHORITY/book and content://AUTHORITY/account.
 */
public final class BookProvider extends ContentProvider {
    /**
     * Each statement runs once, when books.db is first created. The UNIQUE bookId is what makes a
     * second insert of the same book fail.
     */
    private static final String[] SCHEMA = {
            "CREATE TABLE book (_id INTEGER PRIMARY KEY AUTOINCREMENT, bookId TEXT UNIQUE, title TEXT,"
                    + " author TEXT, state INTEGER DEFAULT 0, type INTEGER DEFAULT 0,"
                    + " downloaded INTEGER DEFAULT 0, total INTEGER DEFAULT 0, hideMark INTEGER DEFAULT 0,"
                    + " logoState INTEGER DEFAULT 1, showDownloadMark INTEGER DEFAULT 0, id TEXT)",
            "CREATE TABLE account (_id INTEGER PRIMARY KEY AUTOINCREMENT, passport TEXT)"
    };

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // The version is 1 and onUpgrade is empty, so editing SCHEMA has no effect on a database
        // that already exists.
        helper = new SQLiteOpenHelper(getContext(), "books.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String sql : SCHEMA) {
                    db.execSQL(sql);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /**
     * Only the two tables of the schema can be addressed.
     */
    private static String table(Uri uri) {
        String table = uri.getLastPathSegment();
        if ("book".equals(table) || "account".equals(table)) {
            return table;
        }
        throw new IllegalArgumentException("Unknown uri " + uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        return helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs,
                null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Gives null when the row is refused, as for a bookId that is stored already.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long rowId = helper.getWritableDatabase().insert(table(uri), null, values);
        return rowId < 0 ? null : ContentUris.withAppendedId(uri, rowId);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public void shutdown() {
        helper.close();
    }
}
