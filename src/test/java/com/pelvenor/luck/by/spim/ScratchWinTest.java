package com.pelvenor.luck.by.spim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelvenor.luck.by.spim.luckbyspinscratchbox.PelveNorScratchWinActivity;
import com.pelvenor.luck.by.spim.luckbyspinutils.AppUtils;
import com.pelvenor.luck.by.spim.luckbyspinutils.PrefKeys;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class ScratchWinTest extends AppTestBase {
    @Test
    public void scratchClaimsTheCoinsThenTheNextCardWaits() throws Exception {
        // The new user starts at zero coins, so the balance after one card equals what the card
        // paid.
        signUp("t5-win-1", "Wes Win", "India", "9876500004");
        PelveNorScratchWinActivity screen = start(PelveNorScratchWinActivity.class, new Intent());
        ScratchBoxTest.scratchClean(screen.findViewById(R.id.scratchTextView));
        String result = ScratchBoxTest.text(ScratchBoxTest.nextDialog(null, R.id.tv_morespin), R.id.tv_cong);
        String won = ((TextView) screen.findViewById(R.id.tv_total_coin_balance)).getText().toString();
        // A zero win shows the "Better Luck" text instead of a coin count.
        assertEquals(won.equals("0") ? "Better Luck\n Next Time!" : "You won " + won + " Coins", result);
        // Reopening right after a scratch shows the lock.
        assertLocked(start(PelveNorScratchWinActivity.class, new Intent()));

        // Without the stored time (another install), the server refuses the card and gives the time to wait from.
        AppUtils.putStringPref(app(), PrefKeys.currentDateTimeKey, "");
        screen = start(PelveNorScratchWinActivity.class, new Intent());
        ScratchBoxTest.scratchClean(screen.findViewById(R.id.scratchTextView));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && ScratchBoxTest.text(ShadowDialog.getLatestDialog(), cn.pedant.SweetAlert.R.id.content_text).startsWith("Your next scratch card opens at"));
        assertLocked(screen);
        // The refused card adds nothing: the server balance is still the first card's coins.
        assertEquals(won, ScratchBoxTest.serverCoins());
    }

    private static void assertLocked(PelveNorScratchWinActivity screen) {
        assertEquals(View.GONE, screen.findViewById(R.id.scratchTextView).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_lock).getVisibility());
        String left = ((TextView) screen.findViewById(R.id.tv_count)).getText().toString();
        // The lock starts at two hours, and the pattern allows for less than a minute of elapsed
        // time.
        assertTrue(left, left.matches("01:59:[0-5]\\d"));
    }
}
