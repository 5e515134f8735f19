/*
 * Checks a username and password against the portal off the UI thread and applies the result back
 * on it. doInBackground tests connectivity with one ping and sends a GET with the encoded
 * credentials. It treats only HTTP 200 as valid and reports each failure through
 * InfaHelper.showToast. On success, onPostExecute stores the playlist, EPG settings and player
 * preferences and clears the login-dialog flag; in both outcomes it recreates the activity. The
 * uname and pass fields carry the trimmed input from the background step to onPostExecute.
 */
package com.valsano.perfectplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class InfaLoginValidationTask extends AsyncTask<String, Void, Boolean> {
    @SuppressLint("StaticFieldLeak")
    private Context context;
    private String uname;
    private String pass;

    @Override
    protected Boolean doInBackground(String... strings) {
        context = MainActivity.b_3.getApplicationContext();
        // Expects the username first and the password second, as the login dialog passes them;
        // trimming again leaves already-trimmed input unchanged.
        this.uname = strings[0].trim();
        this.pass = strings[1].trim();
        boolean val;
        String urlString = "http://iptv-portal.example:1234/player_api.php?username=" + Uri.encode(uname) + "&password=" + Uri.encode(pass);

        if (!isOnline()) {
            InfaHelper.showToast("Verifique sua conexão à internet");
            val = false;
        } else {
            InfaHelper.showToast("DNL_ATVANDO_ZNTV ...");
            URL url;
            try {
                url = new URL(urlString);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                InfaHelper.showToast("Erro desconhecido ao verificar o login!");
                // Returning early still leads to onPostExecute with false.
                return false;
            }
            HttpURLConnection conn;
            int responseCode;
            try {
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.connect();
                responseCode = conn.getResponseCode();
                // Only the status code matters, so the response body is never read.
                conn.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
                InfaHelper.showToast("Erro desconhecido ao verificar o login! " +
                        "Por favor, verifique sua conexão.");
                return false;
            }
            // Any other status, including redirects, is reported as bad credentials.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                val = true;
            } else {
                InfaHelper.showToast("Nome de usuário ou senha inválidos!");
                val = false;
            }
        }
        return val;
    }

    // reachability check through a single ping
    public Boolean isOnline() {
        boolean val;
        try {
            // Exit status 0 means a reply arrived. waitFor blocks this worker thread until ping
            // ends, and any failure to start or wait on it counts as offline.
            Process p1 = Runtime.getRuntime().exec("ping -c 1 www.google.com");
            val = p1.waitFor() == 0;
        } catch (Exception e) {
            e.printStackTrace();
            val = false;
        }
        return val;
    }

    @Override
    protected void onPostExecute(Boolean res) {
        if (res) {
            InfaHelper.showToast("Acesso autorizado!");
	    InfaHelper.setPlaylistVal(uname, pass);
	    InfaHelper.setEpgValue(uname, pass);
            SharedPreferences.Editor editor = MainActivity.c.edit();
            editor.putBoolean(InfaHelper.KEY_INFA_LOGIN_DLG, false);
            editor.putBoolean("pref_key_afr", true);
            editor.putBoolean("pref_key_play_last_channel_at_startup", true);
            editor.putBoolean("pref_key_plugin_window_info_selected", true);
            editor.putBoolean("pref_key_show_channels_groups_as_folders", true);
            editor.putString("pref_key_decoder", "hw");
            editor.putString("pref_key_user_agent", "Demo Stream");
            editor.putString("pref_key_buffer_type", "4");
            // commit writes synchronously, so the new values are stored before recreate rebuilds
            // the activity.
            editor.commit();
            MainActivity.b_3.recreate();
        } else {
            MainActivity.b_3.recreate();
        }
    }

}
