package com.pelvenor.luck.by.spim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelvenor.luck.by.spim.pelvenor.PelveNorSpinWheelChooseActivity;

import org.junit.Test;

/** The screens that make no request: the web page, Contact Us and Earn More. */
public class InfoScreensTest extends AppTestBase {
    /**
     * Reads the screen's toolbar title.
     */
    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.toolbar_title)).getText().toString();
    }

    @Test
    public void pageScreenShowsTheGivenAddressUnderTheGivenName() {
        Intent intent = new Intent().putExtra("webpage", "http://privacy.example/policy").putExtra("name", "Privacy Policy");
        PelveNorPrivacyPolicyActivity page = start(PelveNorPrivacyPolicyActivity.class, intent);
        assertEquals("Privacy Policy", title(page));
        // The WebView shadow records the address it was asked to load, so nothing is fetched.
        assertEquals("http://privacy.example/policy", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void moreHelpOnLoginOpensTheContactPage() {
        PelveNorLoginActivity login = start(PelveNorLoginActivity.class, new Intent());
        login.findViewById(R.id.tv_more_help).performClick();
        // Login only queues the Contact Us intent, so the test starts the activity from it.
        PelveNorContactUsActivity contact = start(PelveNorContactUsActivity.class, nextStarted());
        assertEquals("Contact Us", title(contact));
        // The embedded contact content keeps its own toolbar hidden while the content itself is on
        // screen.
        assertEquals(View.GONE, contact.findViewById(R.id.contact_content).findViewById(R.id.toolbar).getVisibility());
        assertTrue(contact.findViewById(R.id.contact_content).isShown());
    }

    @Test
    public void earnMoreOpensTheChosenWayToEarn() {
        PelveNorMoreCoinActivity more = start(PelveNorMoreCoinActivity.class, new Intent());
        more.findViewById(R.id.btn_lucky_number).performClick();
        // The lucky-number button leads to the choose-a-number wheel.
        assertEquals(PelveNorSpinWheelChooseActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
