package com.pelvenor.luck.by.spim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.common.api.Status;
import com.loopj.android.http.RequestParams;
import com.pelvenor.luck.by.spim.luckbyspinutils.AesCipher;
import com.pelvenor.luck.by.spim.luckbyspinutils.PrefKeys;
import com.pelvenor.luck.by.spim.luckbyspinutils.RewardRequester;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.AppLauncher;

public class LoginTest extends AppTestBase {
    @Test
    public void knownUserGoesToMain() throws Exception {
        signUp("login-known", "Kim Known", "India", "9876500011");
        // An account the server already has goes straight to Main.
        assertEquals(PelveNorMainActivity.class.getName(), signIn("login-known", "Kim Known").getComponent().getClassName());
    }

    @Test
    public void newUserGoesToReferralWithTheAccount() throws Exception {
        // An account the server does not know goes to Referral, carrying the Google account's
        // name, email and picture.
        Intent next = signIn("login-new", "Nia New");
        assertEquals(PelveNorReferralActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Nia New", next.getStringExtra(PrefKeys.nameKey));
        assertEquals("login-new@example.com", next.getStringExtra(PrefKeys.usernameKey));
        assertEquals("http://photos.example/login-new.png", next.getStringExtra(PrefKeys.profilePictureKey));
    }

    @Test
    public void failedSignInShowsTheErrorDialog() {
        PelveNorLoginActivity login = start(PelveNorLoginActivity.class, new Intent());
        // This icon starts an activity for result; answering it with a cancelled status drives the
        // error path.
        login.findViewById(R.id.iv_fb).performClick();
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED,
                new Intent().putExtra("googleSignInStatus", Status.RESULT_CANCELED));
        // Matched with contains, because the text of every showing dialog is joined together.
        assertTrue(dialogText().contains("Something went wrong!"));
    }

    @Test
    public void problemHelpCopiesTheReport() {
        PelveNorLoginActivity login = start(PelveNorLoginActivity.class, new Intent());
        login.findViewById(R.id.tv_problem_help).performClick();
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the report's fixed heading is checked; the rest of the report varies.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("Lucky Spin Login problem"));
    }

    /** Signs in on the login screen with Google's result for the account; returns the next screen. */
    static Intent signIn(String googleId, String name) throws Exception {
        PelveNorLoginActivity login = start(PelveNorLoginActivity.class, new Intent());
        login.findViewById(R.id.iv_gplus).performClick();
        // The sign-in result is built from the id, so the email is always the id followed by
        // @example.com.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                AppLauncher.googleSignInResult(googleId, name, googleId + "@example.com"));
        return nextStarted();
    }

    /** Registers an account with no country on the server (as one made before the app asked for it). */
    static void registerWithoutCountry(String googleId, String name) {
        RequestParams params = new RequestParams();
        params.put(PrefKeys.usernameKey, googleId + "@example.com");
        params.put(PrefKeys.nameKey, name);
        params.put(PrefKeys.glTokenKey, googleId);
        // A one-element array, because a lambda may change an array's contents but not reassign a
        // local; waitFor polls it.
        boolean[] done = {false};
        new RewardRequester(app(), (reply, type) -> done[0] = true).sendRequest(false,
                AesCipher.decryptWithContext(new PelveNorReferralActivity().getApiKey(), app()) + "_new", params, 1);
        waitFor(() -> done[0]);
    }

    /** The texts of the dialogs showing (Google's "needs Play services" one may be among them). */
    static String dialogText() {
        StringBuilder all = new StringBuilder();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Dismissed dialogs stay in the shown list, so only the ones still showing are read.
            if (dialog.isShowing()) all.append(texts(dialog.getWindow().getDecorView()));
        }
        return all.toString();
    }

    private static String texts(View view) {
        // Buttons are TextViews too, so their labels appear in the text, each on its own line.
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder all = new StringBuilder();
        // The instanceof test runs every round, so a view that is not a group adds nothing.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
