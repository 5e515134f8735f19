/*
 * SQLite helper for app.db at schema version 1. The first open builds the playlist and epg tables,
 * and upgrades change nothing.
 */
package com.valsano.perfectplayer.b;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// the app database
public class c extends SQLiteOpenHelper {
    public c(Context context) {
        super(context, "app.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // An INTEGER PRIMARY KEY _id aliases the rowid, so inserts without _id are numbered 1, 2
        // and so on.
        db.execSQL("CREATE TABLE playlist (_id INTEGER PRIMARY KEY, num_pref INTEGER, url TEXT, format TEXT, name TEXT, vod INTEGER, checked INTEGER, active INTEGER)");
        db.execSQL("CREATE TABLE epg (_id INTEGER PRIMARY KEY, num_pref INTEGER, b TEXT, url TEXT, f INTEGER, g INTEGER, h INTEGER)");
    }

    /**
     * The version stays at 1, so this empty method is not reached.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
