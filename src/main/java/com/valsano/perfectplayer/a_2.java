/*
 * Copies an EPG config's fields into the epg table's columns and inserts them as one new row,
 * through a database helper built on the application context.
 */
package com.valsano.perfectplayer;

import android.content.ContentValues;
import android.content.Context;

import com.valsano.perfectplayer.b.c;
import com.valsano.perfectplayer.c.i;

// the EPG store: keeps EPG configs in the app database
public class a_2 {
    public static a_2 b_3;
    private final c a;

    public a_2(Context context) {
        a = new c(context.getApplicationContext());
    }

    /**
     * Returns the new row id, or -1 if the insert fails. Field a is not written, so SQLite assigns
     * _id; the first row gets 1.
     */
    public long a(i cfg) {
        ContentValues v = new ContentValues();
        v.put("num_pref", cfg.c);
        v.put("b", cfg.b);
        v.put("url", cfg.e);
        v.put("f", cfg.f);
        v.put("g", cfg.g);
        v.put("h", cfg.h);
        return a.getWritableDatabase().insert("epg", null, v);
    }
}
