/*
 * Each getter looks the column up on every call and reads it from the row the cursor is on, so the
 * cursor must already be on a row. A column absent from the projection is not an error.
 */
package com.valnelix.downloads;

import android.database.Cursor;

/**
 * Reads a column of the cursor's current row by name; a missing column gives 0 or null.
 */
public class CursorUtils {

    public static int getInt(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? 0 : cursor.getInt(index);
    }

    public static long getLong(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? 0 : cursor.getLong(index);
    }

    public static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }
}
