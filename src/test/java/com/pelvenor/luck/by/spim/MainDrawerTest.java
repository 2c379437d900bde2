package com.pelvenor.luck.by.spim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.SpannableString;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.pelvenor.luck.by.spim.fragments.ContactFragment;
import com.pelvenor.luck.by.spim.fragments.HomeFragment;
import com.pelvenor.luck.by.spim.luckbyspinmycoin.PelveNorBalanceHistoryListActivity;
import com.pelvenor.luck.by.spim.luckbyspinmycoin.PelveNorBalanceINActivity;
import com.pelvenor.luck.by.spim.luckbyspinmycoin.PelveNorRewardsPTINActivity;
import com.pelvenor.luck.by.spim.luckbyspinsupportinquirey.PelveNorUserHelpActivity;
import com.pelvenor.luck.by.spim.luckbyspinutils.PelveNorMenuFont;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MainDrawerTest extends AppTestBase {

    @Test
    public void headerShowsTheUserAndTheMenuFitsTheCountry() throws Exception {
        PelveNorMainActivity main = start(PelveNorMainActivity.class, signUp("t6-main-in", "Mia Main", "India", "9876500001"));
        View header = nav(main).getHeaderView(0);
        assertEquals("Mia Main", ((TextView) header.findViewById(R.id.tv_name)).getText().toString());
        // The referral code is LBS followed only by digits.
        assertTrue(((TextView) header.findViewById(R.id.tv_referelcode)).getText().toString().matches("Referral Code: LBS\\d+"));
        ImageView picture = header.findViewById(R.id.iv_profile);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // Picasso batches its deliveries
        // The picture counts as loaded once the header image has a drawable.
        waitFor(() -> picture.getDrawable() != null);
        Menu menu = nav(main).getMenu();
        // An Indian account gets the transfer item and no coin-rate item; the US account below
        // gets the reverse.
        assertNotNull(menu.findItem(R.id.menu_transfer));
        assertNull(menu.findItem(R.id.menu_coinrate_ctod));
        assertFalse(menu.findItem(R.id.menu_term).isVisible()); // its item does nothing
        SpannableString title = (SpannableString) menu.findItem(R.id.menu_home).getTitle();
        // Exactly one font span, so the font is applied to the title once and not stacked.
        assertEquals(1, title.getSpans(0, title.length(), PelveNorMenuFont.class).length);

        // A second account in the same test, started from a fresh sign-up intent.
        main = start(PelveNorMainActivity.class, signUp("t6-main-us", "Ole Out", "United States", "2025550101"));
        assertNotNull(nav(main).getMenu().findItem(R.id.menu_coinrate_ctod));
        assertNull(nav(main).getMenu().findItem(R.id.menu_transfer));
    }

    @Test
    public void eachItemOpensItsScreenOrActs() throws Exception {
        PelveNorMainActivity main = start(PelveNorMainActivity.class, signUp("t6-main-items", "Ida Items", "India", "9876500002"));
        // Each pair holds a menu id and the screen it must start; the cast below depends on that
        // order.
        Object[][] opens = {{R.id.menu_help, PelveNorUserHelpActivity.class}, {R.id.menu_earn_more, PelveNorMoreCoinActivity.class},
                {R.id.menu_payment_history, PelveNorBalanceHistoryListActivity.class}, {R.id.menu_moreapps, PelveNorMoreAppsActivity.class},
                {R.id.menu_notification, PelveNorAlertActivity.class}, {R.id.menu_balance, PelveNorBalanceINActivity.class},
                {R.id.menu_transfer, PelveNorRewardsPTINActivity.class}, {R.id.menu_teamlevel, PelveNorMyTeamActivity.class}};
        for (Object[] item : opens) {
            assertEquals(((Class<?>) item[1]).getName(), tap(main, (Integer) item[0]).getComponent().getClassName());
        }
        // Privacy opens the page screen, telling it which name to show.
        assertEquals("Privacy Policy", tap(main, R.id.menu_privacy).getStringExtra("name"));
        // About Us passes along the link taken from the server settings.
        assertEquals(server.settings.get("about_us_link"), tap(main, R.id.menu_about).getStringExtra("webpage"));
        // Share opens a chooser; the actual send intent travels as its EXTRA_INTENT.
        Intent share = tap(main, R.id.menu_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("My Referral Code:LBS"));
        // Rate opens the store page for this app's own package.
        assertEquals("market://details?id=" + main.getPackageName(), tap(main, R.id.menu_rate).getDataString());
        tap(main, R.id.menu_home);
        // Home and Contact swap fragments rather than start screens, and the swap lands later, so
        // the test waits for it.
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
        tap(main, R.id.menu_contact);
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ContactFragment);
    }

    @Test
    public void inactiveAndBlockedUsersGetTheirAlertForGatedItems() throws Exception {
        signUp("t6-main-gate", "Gil Gate", "India", "9876500003");
        // With state 0, a gated item starts nothing and shows the not-active alert.
        server.setUserState("t6-main-gate@example.com", "0", "0");
        // Splash is started again so the session, and with it the new state, is fetched from the
        // server.
        assertNull(tap(start(PelveNorMainActivity.class, splash()), R.id.menu_transfer));
        assertTrue(dialogs().contains("You are not active please wait 24 hour within to active"));
        server.setUserState("t6-main-gate@example.com", "2", "0");
        // With state 2, the gated item shows the blocked alert instead.
        assertNull(tap(start(PelveNorMainActivity.class, splash()), R.id.menu_payment_history));
        assertTrue(dialogs().contains("You are block please contact to admin"));
    }

    @Test
    public void offlineAndNetworkTypeDialogsShowWhenTheyApply() throws Exception {
        signUp("t6-main-net", "Nia Net", "India", "9876500004");
        ConnectivityManager connectivity = app().getSystemService(ConnectivityManager.class);
        NetworkInfo mobileData = connectivity.getActiveNetworkInfo();
        // No active network means offline; the original network is kept so it can be restored
        // afterwards.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        PelveNorMainActivity main = start(PelveNorMainActivity.class, new Intent());
        // dialogs() joins title and message with |, so this one check covers both.
        assertTrue(dialogs().contains("Error|" + main.getString(R.string.internet_check)));
        assertNull(tap(main, R.id.menu_notification));
        assertTrue(dialogs().contains("Internet Not Connected!"));

        // The restored network is mobile data, so state 1,1 brings up the WIFI-only dialog.
        shadowOf(connectivity).setActiveNetworkInfo(mobileData);
        server.setUserState("t6-main-net@example.com", "1", "1");
        start(PelveNorMainActivity.class, splash());
        assertTrue(dialogs().contains("Please use only WIFI, change in setting menu"));
    }

    @Test
    public void rateThisAppPromptComesOnTheThirdLaunch() throws Exception {
        java.lang.reflect.Field singleton = hotchemi.android.rate.AppRate.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        // The reset must happen before signUp, so the counting starts in this test's app.
        singleton.set(null, null); // AppRate keeps the context of its first use, maybe an earlier test's app
        Intent next = signUp("t6-main-rate", "Rae Rate", "India", "9876500005");
        String prompt = app().getString(hotchemi.android.rate.R.string.rate_dialog_message);
        // The prompt must be absent before each of the three launches and appear only after the
        // third.
        for (int launch = 1; launch <= 3; launch++) {
            assertFalse(dialogs().contains(prompt));
            start(PelveNorMainActivity.class, next);
        }
        assertTrue(dialogs().contains(prompt));
    }

    private static NavigationView nav(PelveNorMainActivity main) {
        return main.findViewById(R.id.navigation_view);
    }

    /** Taps a drawer item; gives what it started, if anything. */
    private static Intent tap(PelveNorMainActivity main, int item) {
        while (shadowOf(main).getNextStartedActivity() != null) ;
        // Pending started activities were drained just before, so the intent read next comes only
        // from this tap; null means it started nothing.
        nav(main).getMenu().performIdentifierAction(item, 0);
        return shadowOf(main).getNextStartedActivity();
    }

    /** Starts the app again: Splash refreshes the session from the server and opens Main. */
    private static Intent splash() {
        // setup() drives Splash through create, start and resume, so it runs its refresh at once.
        Robolectric.buildActivity(PelveNorSplashActivity.class).setup();
        return nextStarted();
    }

    /** The texts of the dialogs on screen. */
    private static String dialogs() {
        // Runs queued looper tasks first, so dialogs that were posted but not yet shown get
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder all = new StringBuilder();
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) all.append(texts(d.getWindow().getDecorView())).append('\n');
        return all.toString();
    }

    private static String texts(View v) {
        // Only visible TextViews count, each followed by |, so a dialog reads as title|message|.
        StringBuilder s = new StringBuilder(v instanceof TextView && v.isShown() ? ((TextView) v).getText() + "|" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s.append(texts(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }
}
