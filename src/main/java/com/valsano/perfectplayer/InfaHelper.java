/*
 * Runs a first-start login: checkInitialLoginDialog shows a credentials dialog while a stored flag
 * is true, and the dialog's Login button passes non-empty, trimmed input to
 * InfaLoginValidationTask. On success that task calls setPlaylistVal, then setEpgValue. Both
 * URL-encode the credentials into portal query strings, and they save a playlist row and an EPG
 * configuration. showToast lets background code post messages on the UI thread.
 */
package com.valsano.perfectplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.valsano.perfectplayer.b.c;
import com.valsano.perfectplayer.c.i;
import com.valsano.perfectplayer.util.j;
import com.zntvDNL1.DNL1.R;

public class InfaHelper {
    /**
     * Defaults to true when unset, so a fresh install shows the dialog; InfaLoginValidationTask
     * stores false here after a successful login.
     */
    public static String KEY_INFA_LOGIN_DLG = "infaMod.showLoginDlg";

    public static void checkInitialLoginDialog(SharedPreferences prefs, Activity activity) {
        boolean show = prefs.getBoolean(InfaHelper.KEY_INFA_LOGIN_DLG,
                true);

        if (show) {
            showLoginDlg();
        }
    }

    public static void setEpgValue(String uname, String pass) {
        // the EPG slot number is taken from the suffix of the preference key
        String prefKey = "pref_key_epg_1"; i epgCfg = new i(); {
            // For "pref_key_epg_1" the last underscore is at index 12. Pre-incrementing gives 13,
            // which is below the length 14, so substring(13) yields "1" and sets b to "1" and c to
            // 1. A key ending in an underscore would skip parsing.
            int numPos = prefKey.lastIndexOf('_');
            if (numPos != -1 && ++numPos < prefKey.length()) {
                try {
                    int num = Integer.parseInt(prefKey.substring(numPos));
                    epgCfg.b = Integer.toString(num);
                    epgCfg.c = num;
                } catch (Exception e) {
                    Log.e("INFADEBUG", e.getMessage());
                    // A failing toast is swallowed so the method still goes on to build the EPG
                    // URL.
                    try {
                        Toast.makeText(MainActivity.b_3.getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                    } catch (Exception ignored) {}
                } }
        }
        // Encoding keeps spaces, & or = in the credentials from breaking the query string.
        epgCfg.e = "http://iptv-portal.example:1234/xmltv.php?username=" + Uri.encode(uname.trim()) + "&password=" + Uri.encode(pass.trim());
        if (j.b(epgCfg.e))
            MainActivity.b_3.f();
        epgCfg.f = 1;
        epgCfg.g = 3;
        epgCfg.h = 0;
        // Runs last so the object passed on already holds every field set above; the returned
        // value is stored back in field a.
        epgCfg.a = a_2.b_3.a(epgCfg);
    }

    public static void setPlaylistVal(String uname, String pass) {
        // No trimming happens here; the login task passes values it has already trimmed.
        String urlVal = "http://iptv-portal.example:1234/get.php?username=" + Uri.encode(uname) + "&password=" + Uri.encode(pass) + "&type=m3u_plus&output=m3u8";
        ContentValues playlistData = new ContentValues();
        c databaseHelper = new c(MainActivity.b_3.getApplicationContext());
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        playlistData.put("num_pref", 1);
        playlistData.put("url", urlVal);
        playlistData.put("format", "xc");
        playlistData.put("name", "Demo Stream");
        playlistData.put("vod", 0);
        playlistData.put("checked", 1);
        playlistData.put("active", 1);
        db.insert("playlist", null, playlistData);
        databaseHelper.close();
    }

    /**
     * Not cancelable, so back presses and outside taps leave it open and only the Login button
     * closes it.
     */
    @SuppressLint("ResourceType")
    private static void showLoginDlg() {
        final Activity activity = MainActivity.b_3;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View layout = activity.getLayoutInflater().inflate(activity.getResources().getLayout(R.layout.infa_login_dlg), null, false);
        builder.setView(layout);
        builder.setCancelable(false);
        final EditText et_infa_login_username = layout.findViewById(R.id.infa_et_login_username);
        final EditText et_infa_login_pass = layout.findViewById(R.id.infa_et_login_pass);
        builder.setPositiveButton("Login", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final Context context = MainActivity.b_3.getApplicationContext();

                final String uname = et_infa_login_username.getText().toString().trim();
                final String pass = et_infa_login_pass.getText().toString().trim();

                // The button has already closed this dialog, so empty input opens a new one. An
                // empty username also finishes the activity first.
                if (uname.isEmpty() || pass.isEmpty()) {
                    if (uname.isEmpty()) MainActivity.b_3.finish();
                    Toast.makeText(context, "Por favor, insira seus dados", Toast.LENGTH_LONG).show();
                    showLoginDlg();
                } else {
                    // A new task is created for each attempt, since an AsyncTask instance can run
                    // only once.
                    InfaLoginValidationTask bgValidation = new InfaLoginValidationTask();
                    bgValidation.execute(uname, pass);
                }
            }
        });
        builder.show();
    }

    /**
     * runOnUiThread lets worker threads, such as the validation task's background step, call this.
     */
    public static void showToast(final String s) {
        MainActivity.b_3.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MainActivity.b_3.getApplicationContext(), s, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
