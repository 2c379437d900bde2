package com.pelvenor.luck.by.spim;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import android.widget.EditText;
import android.widget.Spinner;

import android.view.View;
import android.widget.TextView;

import stubserver.AppLauncher;
import stubserver.RewardServer;

/** Starts the server stand-in once per JVM, points the app at it and gives the package a signature. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static, so one server serves every test in the JVM.
     */
    protected static RewardServer server;

    @Before
    public void startServerAndSign() throws Exception {
        if (server == null) {
            server = new RewardServer("PelveNorSpinKey1");
            server.start();
            // ApiClient reads these properties in its constructor. They are set right after the
            // first start, before any test opens a screen, so every client and connection goes
            // through the stub server.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
        PelveNorApp app = (PelveNorApp) RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // The package signature is set again before every test.
        info.signatures = new Signature[]{new Signature("3082010a0282010100c0ffee")};
    }

    protected static PelveNorApp app() {
        return (PelveNorApp) RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (server replies arrive on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        // This gives up after 10 seconds. It polls every 20 ms and idles the main looper each
        // round so posted callbacks run.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits for the next of the app's own activities that it starts (Google's are passed over). */
    protected static Intent nextStarted() {
        final Intent[] next = new Intent[1];
        // A one-slot array, since the lambda cannot assign a local. Intents for other packages are
        // consumed and skipped.
        waitFor(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().startsWith("com.pelvenor."));
        return next[0];
    }

    /**
     * Signs a new user up the way the app does it: Google's sign-in result on the login screen, then
     * the referral form (country, phone) and its submit. Leaves the stored login behind and returns
     * the intent of the screen that opens next (Main).
     */
    protected static Intent signUp(String googleId, String name, String country, String phone) throws Exception {
        referralForm(googleId, name, country, phone).findViewById(R.id.btn_submit).performClick();
        return nextStarted();
    }

    /** Google's sign-in result on the login screen, then the referral form filled in (not sent). */
    protected static PelveNorReferralActivity referralForm(String googleId, String name, String country, String phone) throws Exception {
        PelveNorLoginActivity login = start(PelveNorLoginActivity.class, new Intent());
        login.findViewById(R.id.iv_gplus).performClick();
        // The login screen asks for a result, and the test answers with a made-up Google sign-in
        // result.
        Intent asked = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).receiveResult(asked, Activity.RESULT_OK,
                AppLauncher.googleSignInResult(googleId, name, googleId + "@example.com"));
        PelveNorReferralActivity referral = start(PelveNorReferralActivity.class, nextStarted());
        Spinner countries = referral.findViewById(R.id.spn_country);
        // Rows are matched by shown name; if several match, the last one stays selected.
        for (int i = 0; i < countries.getCount(); i++) {
            View row = countries.getAdapter().getView(i, null, countries);
            if (((TextView) row.findViewById(R.id.ftv_name)).getText().toString().equals(country)) countries.setSelection(i);
        }
        // Idling lets the selection's listeners run before the phone is typed.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) referral.findViewById(R.id.et_mobile)).setText(phone);
        return referral;
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume; idling then runs work they
        // posted.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
