/*
 * Publishes the running activity and the default shared preferences through static fields, creates
 * the EPG store singleton, and then passes both to InfaHelper.checkInitialLoginDialog.
 */
package com.valsano.perfectplayer;

import android.Manifest;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

public class MainActivity extends Activity {
    public static MainActivity b_3;
    public static SharedPreferences c;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new instance replaces this field on every onCreate, so tests detect recreation by
        // comparing it.
        b_3 = this;
        c = PreferenceManager.getDefaultSharedPreferences(this);
        // The store is in place before the login check runs.
        a_2.b_3 = new a_2(this);
        InfaHelper.checkInitialLoginDialog(c, this);
    }

    // reading a local EPG file needs the storage read permission
    public void f() {
        // Request code 0.
        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
    }
}
