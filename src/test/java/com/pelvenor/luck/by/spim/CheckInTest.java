package com.pelvenor.luck.by.spim;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class CheckInTest extends AppTestBase {
    /**
     * Both arrays run from day 1 to day 9 in the same order, indexed by day - 1.
     */
    private static final int[] BG = {R.id.imgv_bg1, R.id.imgv_bg2, R.id.imgv_bg3, R.id.imgv_bg4, R.id.imgv_bg5,
            R.id.imgv_bg6, R.id.imgv_bg7, R.id.imgv_bg8, R.id.imgv_bg9};
    private static final int[] COIN = {R.id.ct_coin1, R.id.ct_coin2, R.id.ct_coin3, R.id.ct_coin4, R.id.ct_coin5,
            R.id.ct_coin6, R.id.ct_coin7, R.id.ct_coin8, R.id.ct_coin9};

    @Test
    public void nineDaysShowAndTheCurrentDayIsClaimed() throws Exception {
        signUp("t5-checkin-1", "Cora Check", "India", "9876500001");
        PelveNorAppCheckInActivity screen = start(PelveNorAppCheckInActivity.class, new Intent());
        waitFor(() -> screen.findViewById(R.id.ll_main_daily_check_in).getVisibility() == View.VISIBLE);
        String coins = "";
        // Each value is followed by a space, which is why the expected string ends with one.
        for (int i = 0; i < 9; i++) coins += ((TextView) screen.findViewById(COIN[i])).getText() + " ";
        assertEquals("10 15 20 25 30 35 40 45 100 ", coins);
        // Before the claim, day 1 is current and day 2 pending.
        assertEquals(R.drawable.iv_current, bg(screen, 0));
        assertEquals(R.drawable.iv_pending, bg(screen, 1));

        screen.findViewById(R.id.ll_1).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("You got 10 coins for day 1", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_cong)).getText().toString());
        assertEquals(R.drawable.iv_done, bg(screen, 0));

        // Back the same day: day 1 is done and day 2 waits for tomorrow.
        PelveNorAppCheckInActivity again = start(PelveNorAppCheckInActivity.class, new Intent());
        waitFor(() -> again.findViewById(R.id.ll_main_daily_check_in).getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.iv_done, bg(again, 0));
        assertEquals(R.drawable.iv_pending, bg(again, 1));
    }

    private static int bg(PelveNorAppCheckInActivity screen, int day) {
        // This compares the drawable resource the background was created from.
        return shadowOf(screen.findViewById(BG[day]).getBackground()).getCreatedFromResId();
    }
}
