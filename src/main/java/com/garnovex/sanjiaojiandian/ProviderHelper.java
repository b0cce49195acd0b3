/*
 * Builds content uris for BookProvider's tables from one authority. It also reads a single column
 * value, opening and closing a cursor for each call.
 */
package com.garnovex.sanjiaojiandian;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

/**
 * Addresses the tables of BookProvider and reads single values from them.
 */
public final class ProviderHelper {
    public static final String AUTHORITY = "com.garnovex.sanjiaojiandian.provider";

    public static Uri uri(String table) {
        return Uri.parse("content://" + AUTHORITY + "/" + table);
    }

    /**
     * The column's value in the table's first row, or null when the table is empty.
     */
    public static String queryValue(ContentResolver cr, String table, String column) {
        Cursor cursor = cr.query(uri(table), new String[]{column}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // With no sort order, the first row is whatever SQLite returns first. The cursor is
            // closed even when getString throws.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
