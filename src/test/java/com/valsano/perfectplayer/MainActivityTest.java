/*
 * Robolectric tests of the first-start login: launch MainActivity, fill the latest alert dialog,
 * click its positive button and drain the main looper, then check toasts, table rows and
 * preferences. Network cases run a Portal stub that answers 200 for one account and 401 for any
 * other. They wait for MainActivity.b_3 to change, which marks a recreated activity.
 */
package com.valsano.perfectplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import stubs.Portal;
import com.valsano.perfectplayer.b.c;
import com.zntvDNL1.DNL1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Returns the dialog shown most recently anywhere, so a retry dialog is a different instance
     * from the first one.
     */
    private static AlertDialog dlg() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static AlertDialog start() {
        // setup runs create, start and resume, so onCreate shows the login dialog.
        Robolectric.buildActivity(MainActivity.class).setup();
        return dlg();
    }

    private static void login(AlertDialog d, String user, String pass) {
        ((EditText) d.findViewById(R.id.infa_et_login_username)).setText(user);
        ((EditText) d.findViewById(R.id.infa_et_login_pass)).setText(pass);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the tasks queued on the main looper so the click's effects are visible to the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // starts the app, logs in and waits until the activity is recreated; returns the first dialog
    private static AlertDialog loginAndWait(String user, String pass) throws InterruptedException {
        AlertDialog d = start();
        MainActivity first = MainActivity.b_3;
        login(d, user, pass);
        // Polls up to 200 times at 50 ms, about 10 seconds, draining the looper each round because
        // the result arrives later.
        for (int n = 0; n < 200 && MainActivity.b_3 == first; n++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotSame(first, MainActivity.b_3);
        return d;
    }

    private static String rows(String table) {
        StringBuilder s = new StringBuilder();
        // Rows are joined with no separator, so "" means an empty table and "1 url" means one row
        // with id 1.
        try (Cursor k = new c(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT _id, url FROM " + table, null)) {
            while (k.moveToNext()) s.append(k.getLong(0)).append(' ').append(k.getString(1));
        }
        return s.toString();
    }

    @Test
    public void firstStartShowsLoginDialogThatCannotBeCancelled() {
        AlertDialog d = start();
        assertTrue(d.isShowing());
        assertFalse(shadowOf(d).isCancelable());
    }

    @Test
    public void emptyFieldsAskAgainAndEmptyUserFinishes() {
        AlertDialog d = start();
        // An empty password brings a toast and a new dialog; an empty user below finishes the
        // activity instead.
        login(d, "user", "");
        assertEquals("Por favor, insira seus dados", ShadowToast.getTextOfLatestToast());
        assertNotSame(d, dlg());
        assertTrue(dlg().isShowing());
        assertFalse(MainActivity.b_3.isFinishing());
        login(dlg(), "", "pw");
        assertTrue(MainActivity.b_3.isFinishing());
    }

    @Test
    public void goodAccountSavesPlaylistEpgAndPreferences() throws Exception {
        // The & in the password checks encoding: the stored URLs carry it as %26, and Portal
        // decodes it back.
        HttpServer portal = Portal.start("user", "p&w");
        try {
            AlertDialog d = loginAndWait("user", "p&w");
            assertTrue(ShadowToast.showedToast("Acesso autorizado!"));
            assertEquals("1 http://iptv-portal.example:1234/get.php?username=user&password=p%26w&type=m3u_plus&output=m3u8", rows("playlist"));
            assertEquals("1 http://iptv-portal.example:1234/xmltv.php?username=user&password=p%26w", rows("epg"));
            // The default of true makes a missing key fail here.
            assertFalse(MainActivity.c.getBoolean(InfaHelper.KEY_INFA_LOGIN_DLG, true));
            assertEquals("hw", MainActivity.c.getString("pref_key_decoder", null));
            // No new dialog appears after success.
            assertSame(d, dlg());
        } finally {
            portal.stop(0);
        }
    }

    @Test
    public void wrongPasswordSavesNothingAndAsksAgain() throws Exception {
        HttpServer portal = Portal.start("user", "pw");
        try {
            // The stub answers 401 for the wrong password.
            AlertDialog d = loginAndWait("user", "bad");
            assertTrue(ShadowToast.showedToast("Nome de usuário ou senha inválidos!"));
            assertEquals("", rows("playlist"));
            assertTrue(MainActivity.c.getBoolean(InfaHelper.KEY_INFA_LOGIN_DLG, true));
            assertNotSame(d, dlg());
            assertTrue(dlg().isShowing());
        } finally {
            portal.stop(0);
        }
    }

    @Test
    public void unreachablePortalIsReported() throws Exception {
        // No stub is started, so the request to port 1234 fails, yet the activity is still
        // expected to be recreated.
        loginAndWait("user", "pw");
        assertTrue(ShadowToast.showedToast("Erro desconhecido ao verificar o login! Por favor, verifique sua conexão."));
    }
}
