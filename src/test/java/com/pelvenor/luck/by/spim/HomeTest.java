package com.pelvenor.luck.by.spim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import com.pelvenor.luck.by.spim.luckbyspinscratchbox.PelveNorScratchListActivity;
import com.pelvenor.luck.by.spim.luckbyspinscratchbox.PelveNorScratchWinActivity;
import com.pelvenor.luck.by.spim.pelvenor.PelveNorSpinWheelActivity;
import com.pelvenor.luck.by.spim.pelvenor.PelveNorSpinWheelChooseActivity;
import com.pelvenor.luck.by.spim.pelvenor.PelveNorTopPlayerActivity;

import org.json.JSONArray;
import org.junit.Test;

public class HomeTest extends AppTestBase {
    @Test
    public void cardsOpenTheirScreensAndScratchBoxAsksTheServerFirst() throws Exception {
        // Opens Main with the intent the sign-up ended on.
        PelveNorMainActivity main = start(PelveNorMainActivity.class, signUp("t5-home-1", "Hana Home", "India", "9876500001"));
        int[] cards = {R.id.card_spin, R.id.card_spin_choose, R.id.card_earn_more, R.id.card_scracth_win,
                R.id.card_daily_check_in, R.id.card_buy_spin, R.id.card_leaderboard, R.id.card_scracth_box};
        Class<?>[] screens = {PelveNorSpinWheelActivity.class, PelveNorSpinWheelChooseActivity.class, PelveNorMoreCoinActivity.class,
                PelveNorScratchWinActivity.class, PelveNorAppCheckInActivity.class, PelveNorSpinPurchaseActivity.class,
                PelveNorTopPlayerActivity.class, PelveNorScratchListActivity.class};
        // Left holding the intent of the last card, the scratch box, whose extras are checked
        // after the loop.
        Intent next = null;
        for (int i = 0; i < cards.length; i++) {
            main.findViewById(cards[i]).performClick();
            // Each tap must start exactly one screen, so cards and screens have to stay in the
            // same order.
            assertEquals(screens[i].getName(), (next = nextStarted()).getComponent().getClassName());
        }
        // the scratch-box card passes on the boxes the server offered
        assertEquals(6, new JSONArray(next.getStringExtra("box_data")).length());
        assertFalse(next.getStringExtra("user_box_id").isEmpty());
    }

    @Test
    public void aFlagEqualToZeroDisablesItsCard() throws Exception {
        String flags = server.settings.get("dashboard_onoff");
        // Only the exact text buyspin=1 is switched; if the setting is missing it, the test runs
        // with the card left on.
        server.settings.put("dashboard_onoff", flags.replace("buyspin=1", "buyspin=0"));
        try {
            PelveNorMainActivity main = start(PelveNorMainActivity.class, signUp("t5-home-2", "Hugo Home", "India", "9876500002"));
            // A disabled card shows Coming Soon, hides its button and drops its click listener.
            assertEquals("Coming Soon", SpinWheelTest.text(main, R.id.txt_8));
            assertEquals(View.GONE, main.findViewById(R.id.btn_8).getVisibility());
            assertFalse(main.findViewById(R.id.card_buy_spin).hasOnClickListeners());
        } finally {
            // The server's settings are shared with later tests, so the original flags are put
            // back even when an assertion fails.
            server.settings.put("dashboard_onoff", flags);
        }
    }
}
