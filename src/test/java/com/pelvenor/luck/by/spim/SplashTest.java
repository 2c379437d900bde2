package com.pelvenor.luck.by.spim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.appcompat.app.AlertDialog;

import com.pelvenor.luck.by.spim.luckbyspinutils.AppUtils;
import com.pelvenor.luck.by.spim.luckbyspinutils.PrefKeys;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SplashTest extends AppTestBase {
    @Test
    public void offlineShowsTheInfoDialog() {
        // Null network info makes the device look offline.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(PelveNorSplashActivity.class).setup();
        assertTrue(LoginTest.dialogText().contains("Internet not available"));
    }

    @Test
    public void noStoredLoginGoesToLogin() {
        assertEquals(PelveNorLoginActivity.class.getName(), splashNext());
    }

    @Test
    public void loggedInFlagWithoutAStoredLoginGoesToLogin() {
        // The flag alone is not enough: without a stored login the splash still goes to login.
        AppUtils.putBooleanPref(app(), PrefKeys.isLoginKey, true);
        assertEquals(PelveNorLoginActivity.class.getName(), splashNext());
    }

    @Test
    public void refreshWithNoCountryCodeAtAllGoesToCountryScreen() throws Exception {
        PelveNorSplashActivity splash = Robolectric.buildActivity(PelveNorSplashActivity.class).setup().get();
        nextStarted(); // no stored login: Login
        // A reply whose data has only an id and no country code at all.
        splash.onResponse(new JSONObject("{\"status\":1,\"msg\":\"\",\"data\":{\"id\":\"1\"}}"), 1);
        assertEquals(PelveNorCountryCodeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void storedLoginIsRefreshedAndGoesToMain() throws Exception {
        signUp("splash-main", "Sam Splash", "India", "9876500021");
        assertEquals(PelveNorMainActivity.class.getName(), splashNext());
        // The refresh replaces the stored login with the server's reply, which here carries
        // "Welcome back".
        assertTrue(AppUtils.getStringPref(app(), PrefKeys.dataLoginKey).contains("Welcome back"));
    }

    @Test
    public void storedLoginWithoutCountryGoesToCountryScreen() throws Exception {
        LoginTest.registerWithoutCountry("splash-nocountry", "Noa Country");
        LoginTest.signIn("splash-nocountry", "Noa Country");
        assertEquals(PelveNorCountryCodeActivity.class.getName(), splashNext());
    }

    @Test
    public void versionMatchingNeitherSettingShowsTheUpdateDialog() throws Exception {
        signUp("splash-update", "Uma Update", "India", "9876500022");
        // These values are set so that neither matches the app's version. The finally block
        // restores "2.0" and "1.0" for other tests.
        server.settings.put("version_code", "9.0");
        server.settings.put("version_code_old", "8.0");
        try {
            Robolectric.buildActivity(PelveNorSplashActivity.class).setup();
            waitFor(() -> LoginTest.dialogText().contains("Please update new version"));
        } finally {
            server.settings.put("version_code", "2.0");
            server.settings.put("version_code_old", "1.0");
        }
    }

    @Test
    public void status4ShowsItsDialogClearsTheSessionAndItsButtonRestartsToLogin() throws Exception {
        signUp("splash-gone", "Gil Gone", "India", "9876500023");
        JSONObject login = new JSONObject(AppUtils.getStringPref(app(), PrefKeys.dataLoginKey));
        // A stored id of "0" makes the refresh reply with status 4.
        login.getJSONObject("data").put("id", "0");
        AppUtils.putStringPref(app(), PrefKeys.dataLoginKey, login.toString());
        Robolectric.buildActivity(PelveNorSplashActivity.class).setup();
        waitFor(() -> LoginTest.dialogText().contains("Your session has ended"));
        assertSessionCleared();
        // Every shown AlertDialog's positive button is clicked, since the session dialog is not
        // singled out.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog) ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        Intent restart = nextStarted();
        assertEquals(PelveNorSplashActivity.class.getName(), restart.getComponent().getClassName());
        // The restart opens the splash, which now goes to login because the session is cleared.
        Robolectric.buildActivity(PelveNorSplashActivity.class, restart).setup();
        assertEquals(PelveNorLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void anotherStatusClearsTheSessionAndGoesToLogin() throws Exception {
        signUp("splash-unsigned", "Ula Unsigned", "India", "9876500024");
        // Turning signing on with this sign value gives the refresh a status other than 1 or 4.
        // The finally block turns it back off for other tests.
        server.settings.put("signature_flag", "1");
        server.settings.put("lbs_sign", "00");
        try {
            assertEquals(PelveNorLoginActivity.class.getName(), splashNext());
        } finally {
            server.settings.put("signature_flag", "0");
            server.settings.put("lbs_sign", "");
        }
        assertSessionCleared();
    }

    private static String splashNext() {
        Robolectric.buildActivity(PelveNorSplashActivity.class).setup();
        return nextStarted().getComponent().getClassName();
    }

    private static void assertSessionCleared() {
        // A default of true means the flag must have been written false, not merely removed.
        assertFalse(AppUtils.getBooleanPref(app(), PrefKeys.isLoginKey, true));
        assertEquals("", AppUtils.getStringPref(app(), PrefKeys.dataLoginKey));
    }
}
