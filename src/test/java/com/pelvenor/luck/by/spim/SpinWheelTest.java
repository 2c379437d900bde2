package com.pelvenor.luck.by.spim;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.pelvenor.luck.by.spim.luckbyspinutils.AppUtils;
import com.pelvenor.luck.by.spim.luckbyspinutils.PrefKeys;
import com.pelvenor.luck.by.spim.pelvenor.PelveNorGiftSpinActivity;
import com.pelvenor.luck.by.spim.pelvenor.PelveNorSpinWheelActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

public class SpinWheelTest extends AppTestBase {

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the wheel for a new user whose slices all pay {@code coins}, after the spin status. */
    static PelveNorSpinWheelActivity openWheel(String googleId, String coins) throws Exception {
        // the host's media player plays only sounds it is told about
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        String wheel = server.settings.get("spin_wheel_coin_value_indian");
        // Ten equal slices joined by "xxx", for example "30xxx30xxx…30", so whichever slice wins
        // pays the same.
        server.settings.put("spin_wheel_coin_value_indian", String.join("xxx", java.util.Collections.nCopies(10, coins)));
        try {
            // The slice values are taken at sign-up. The setting is restored in finally so other
            // tests keep the original wheel even if sign-up throws.
            signUp(googleId, "Sam Spin", "India", "9876500010");
        } finally {
            server.settings.put("spin_wheel_coin_value_indian", wheel);
        }
        PelveNorSpinWheelActivity a = start(PelveNorSpinWheelActivity.class, new Intent());
        waitFor(() -> !text(a, R.id.tv_total_remaining).isEmpty());
        return a;
    }

    /** Waits out the countdown, plays, lets the wheel stop and returns the result dialog. */
    static Dialog spin(PelveNorSpinWheelActivity a) {
        // Play stays unclickable until the countdown ends, and 11 s covers that countdown.
        assertFalse(a.findViewById(R.id.ll_play).isClickable());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals("Play", text(a, R.id.tv_play));
        a.findViewById(R.id.ll_play).performClick();
        // Three seconds lets the wheel stop and its result dialog show.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        return ShadowDialog.getLatestDialog();
    }

    /** Closes the result dialog, which sends the result, and waits for the reply. */
    static void close(PelveNorSpinWheelActivity a, Dialog result) {
        String before = text(a, R.id.tv_total_remaining);
        result.findViewById(R.id.btn_close).performClick();
        // The reply is recognised by a change in the remaining-spins count.
        waitFor(() -> !text(a, R.id.tv_total_remaining).equals(before));
    }

    @Test
    public void playWinsASliceAndTheResultComesBackFromTheServer() throws Exception {
        PelveNorSpinWheelActivity a = openWheel("t5-spin-1", "30");
        // A new user has 10 spins and no coins.
        assertEquals("10", text(a, R.id.tv_total_remaining));
        assertEquals("0", text(a, R.id.tv_total_coin_balance));
        Dialog result = spin(a);
        assertEquals("You won 30 Coins", ((TextView) result.findViewById(R.id.tv_cong)).getText().toString());
        close(a, result);
        assertEquals("30", text(a, R.id.tv_total_coin_balance));
        assertEquals("9", text(a, R.id.tv_total_remaining));
        // the dialog's coin total adds the bonus coins to the balance as numbers
        assertEquals("30", ((TextView) spin(a).findViewById(R.id.tv_coins)).getText().toString());
    }

    @Test
    public void aSessionWithNoCountryCodeOpensTheWheelWhenCountriesAreListed() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        signUp("t5-spin-3", "Nils Spin", "India", "9876500013");
        JSONObject login = new JSONObject(AppUtils.getStringPref(app(), PrefKeys.dataLoginKey));
        // The session loses its country code, while a country list for the richer wheel is
        // configured.
        login.getJSONObject("data").remove("country_code");
        login.getJSONObject("config_data").put("country_code_for_more_coin_wheel", "USxxxxCA");
        AppUtils.putStringPref(app(), PrefKeys.dataLoginKey, login.toString());
        PelveNorSpinWheelActivity a = start(PelveNorSpinWheelActivity.class, new Intent());
        waitFor(() -> !text(a, R.id.tv_total_remaining).isEmpty());
    }

    @Test
    public void withNoSpinsLeftPlayOffersTheEarnSpinScreenAndTheSoundChoiceIsKept() throws Exception {
        PelveNorSpinWheelActivity a = openWheel("t5-spin-2", "1");
        ((ToggleButton) a.findViewById(R.id.sound)).setChecked(false);
        // Ten spins use up every spin the user has.
        for (int left = 10; left > 0; left--) close(a, spin(a));
        assertEquals("0", text(a, R.id.tv_total_remaining));
        // The countdown runs again before Play can be clicked.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(11));
        a.findViewById(R.id.ll_play).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        Intent earn = nextStarted();
        assertEquals(PelveNorGiftSpinActivity.class.getName(), earn.getComponent().getClassName());
        assertFalse(earn.getStringExtra(PrefKeys.taskIdKey).isEmpty());
        // A new wheel screen keeps the sound switched off.
        assertFalse(((ToggleButton) start(PelveNorSpinWheelActivity.class, new Intent()).findViewById(R.id.sound)).isChecked());
    }
}
