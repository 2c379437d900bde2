package com.pelvenor.luck.by.spim;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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

    /** Opens Earn Spin from the wheel's gift icon and waits for the video status. */
    static PelveNorGiftSpinActivity openEarnSpin(PelveNorSpinWheelActivity wheel) {
        wheel.findViewById(R.id.iv_gift).performClick();
        PelveNorGiftSpinActivity a = start(PelveNorGiftSpinActivity.class, nextStarted());
        waitFor(() -> a.findViewById(R.id.iv_earn_spin).getVisibility() == View.GONE);
        shadowOf(getMainLooper()).idle();
        return a;
    }

    static String spinsLeft() {
        PelveNorSpinWheelActivity wheel = start(PelveNorSpinWheelActivity.class, new Intent());
        waitFor(() -> !SpinWheelTest.text(wheel, R.id.tv_total_remaining).isEmpty());
        return SpinWheelTest.text(wheel, R.id.tv_total_remaining);
    }

    @Test
    public void videoCardsClaimTheirSpinsAndIconsOpenTheirScreens() throws Exception {
        PelveNorGiftSpinActivity a = openEarnSpin(SpinWheelTest.openWheel("t5-gift-1", "10"));
        assertEquals("Watch", SpinWheelTest.text(a, R.id.btn_gl_watch));
        a.findViewById(R.id.iv_share_earn).performClick();
        assertEquals(PelveNorShareAndEarnActivity.class.getName(), nextStarted().getComponent().getClassName());
        a.findViewById(R.id.iv_leader_board).performClick();
        assertEquals(PelveNorTopPlayerActivity.class.getName(), nextStarted().getComponent().getClassName());
        a.findViewById(R.id.card_earn_more).performClick();
        assertEquals(PelveNorMoreCoinActivity.class.getName(), nextStarted().getComponent().getClassName());

        a.findViewById(R.id.watch_unity_video).performClick();
        waitFor(a::isFinishing);
        assertEquals("3 Spin added as video rewards.", ShadowToast.getTextOfLatestToast());
        assertEquals("13", spinsLeft());

        PelveNorGiftSpinActivity b = openEarnSpin(start(PelveNorSpinWheelActivity.class, new Intent()));
        assertTrue(SpinWheelTest.text(b, R.id.btn_unity_watch).startsWith("00:14:"));
        b.findViewById(R.id.get_2spin).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(31));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitFor(b::isFinishing);
        assertEquals("2 Spin added as video rewards.", ShadowToast.getTextOfLatestToast());
        assertEquals("15", spinsLeft());
    }

    @Test
    public void aUnityWaitUnderAMinuteRunsOneCountdown() throws Exception {
        PelveNorGiftSpinActivity a = openEarnSpin(SpinWheelTest.openWheel("t5-gift-2", "10"));
        a.onResponse(new JSONObject("{status:1,msg:'',is_gvideo_watch:'1',min_wait:'0',unity_video_remain_time:0.5}"), 22);
        // once the Unity ad reports ready the button stays on Watch; no second countdown takes it back
        boolean ready = false;
        for (int s = 0; s < 61; s++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            String text = ((TextView) a.findViewById(R.id.btn_unity_watch)).getText().toString();
            if (ready) assertEquals("Watch", text);
            ready = text.equals("Watch");
        }
        assertTrue(ready);
    }
}
