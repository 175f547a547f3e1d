// Stand-in for com.tyczj.extendedcalendarview, which no registry here serves: written from this
// app's callers, not from the library's code.
package com.tyczj.extendedcalendarview;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The calendar's own store of entries, one SQLite table kept across restarts. Each entry is filed
 * under a Julian day number and shown on that day in its colour.
 */
public class CalendarEntries extends SQLiteOpenHelper {

    public CalendarEntries(Context context) {
        super(context, "calendar-entries", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE entry (id TEXT PRIMARY KEY, julian_day INTEGER NOT NULL, color INTEGER NOT NULL, title TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Files an entry, or replaces the one with the same id.
     */
    public static void put(Context context, String id, int julianDay, int color, String title) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("julian_day", julianDay);
        values.put("color", color);
        values.put("title", title);
        CalendarEntries store = new CalendarEntries(context);
        try {
            store.getWritableDatabase().insertWithOnConflict("entry", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } finally {
            store.close();
        }
    }

    public static void remove(Context context, String id) {
        CalendarEntries store = new CalendarEntries(context);
        try {
            store.getWritableDatabase().delete("entry", "id = ?", new String[]{id});
        } finally {
            store.close();
        }
    }
}
