package com.pelvenor.luck.by.spim;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.pelvenor.luck.by.spim.pelvenor.PelveNorGiftSpinActivity;
import com.pelvenor.luck.by.spim.pelvenor.PelveNorShareAndEarnActivity;
import com.pelvenor.luck.by.spim.pelvenor.PelveNorSpinWheelActivity;
import com.pelvenor.luck.by.spim.pelvenor.PelveNorTopPlayerActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class GiftSpinTest extends AppTestBase {

    /** Opens Earn Spin from the wheel's gift icon, after the video status. */
    static PelveNorGiftSpinActivity openEarnSpin(PelveNorSpinWheelActivity wheel) {
        // The gift icon asks for Earn Spin, but the activity has to be started here from the
        // intent it queued.
        wheel.findViewById(R.id.iv_gift).performClick();
        PelveNorGiftSpinActivity a = start(PelveNorGiftSpinActivity.class, nextStarted());
        // The earn-spin icon becomes GONE only once the video status has been applied, so the
        // cards are not tapped in their earlier state.
        waitFor(() -> a.findViewById(R.id.iv_earn_spin).getVisibility() == View.GONE);
        // Runs the main-looper tasks still queued after that update, so the screen has settled
        // before the caller taps.
        shadowOf(getMainLooper()).idle();
        return a;
    }

    /**
     * Opens a fresh wheel and reads its spin count; empty text means the server's reply has not
     * arrived yet.
     */
    static String spinsLeft() {
        PelveNorSpinWheelActivity wheel = start(PelveNorSpinWheelActivity.class, new Intent());
        waitFor(() -> !SpinWheelTest.text(wheel, R.id.tv_total_remaining).isEmpty());
        return SpinWheelTest.text(wheel, R.id.tv_total_remaining);
    }

    @Test
    public void videoCardsClaimTheirSpinsAndIconsOpenTheirScreens() throws Exception {
        // The account starts with 10 spins.
        PelveNorGiftSpinActivity a = openEarnSpin(SpinWheelTest.openWheel("t5-gift-1", "10"));
        int[] icons = {R.id.iv_share_earn, R.id.iv_leader_board, R.id.card_earn_more};
        Class<?>[] screens = {PelveNorShareAndEarnActivity.class, PelveNorTopPlayerActivity.class, PelveNorMoreCoinActivity.class};
        for (int i = 0; i < icons.length; i++) {
            a.findViewById(icons[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
        a.findViewById(R.id.watch_unity_video).performClick();
        waitFor(a::isFinishing);
        assertEquals("3 Spin added as video rewards.", ShadowToast.getTextOfLatestToast());
        // 10 starting spins + 3 from the video = 13.
        assertEquals("13", spinsLeft());

        PelveNorGiftSpinActivity b = openEarnSpin(start(PelveNorSpinWheelActivity.class, new Intent()));
        // Only the leading part of the countdown is checked, because its seconds keep ticking
        // while the test runs.
        assertTrue(SpinWheelTest.text(b, R.id.btn_unity_watch).startsWith("00:14:"));
        b.findViewById(R.id.get_2spin).performClick();
        // Moves the looper clock past this card's wait so its OK dialog is showing.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(31));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitFor(b::isFinishing);
        assertEquals("2 Spin added as video rewards.", ShadowToast.getTextOfLatestToast());
        // 13 + 2 from this card = 15.
        assertEquals("15", spinsLeft());
    }

    @Test
    public void aUnityWaitUnderAMinuteRunsOneCountdown() throws Exception {
        PelveNorGiftSpinActivity a = openEarnSpin(SpinWheelTest.openWheel("t5-gift-2", "10"));
        // Feeds a status reply straight to the screen under request code 22, with a Unity wait of
        // 0.5, well under a minute.
        a.onResponse(new JSONObject("{status:1,msg:'',is_gvideo_watch:'1',min_wait:'0',unity_video_remain_time:0.5}"), 22);
        // once the Unity ad is ready the button stays on Watch
        boolean ready = false;
        // 61 one-second steps cover the whole wait plus a tick. Once Watch shows it must never
        // change again, which would happen if a second countdown started.
        for (int s = 0; s < 61; s++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            String text = SpinWheelTest.text(a, R.id.btn_unity_watch);
            if (ready) assertEquals("Watch", text);
            ready = text.equals("Watch");
        }
        assertTrue(ready);
    }
}
