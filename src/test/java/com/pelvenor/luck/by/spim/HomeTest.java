package com.pelvenor.luck.by.spim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelvenor.luck.by.spim.luckbyspinscratchbox.PelveNorScratchListActivity;
import com.pelvenor.luck.by.spim.pelvenor.PelveNorSpinWheelActivity;

import org.json.JSONArray;
import org.junit.Test;

public class HomeTest extends AppTestBase {
    @Test
    public void cardsOpenTheirScreensAndScratchBoxAsksTheServerFirst() throws Exception {
        PelveNorMainActivity main = start(PelveNorMainActivity.class, signUp("t5-home-1", "Hana Home", "India", "9876500001"));
        main.findViewById(R.id.card_spin).performClick();
        assertEquals(PelveNorSpinWheelActivity.class.getName(), nextStarted().getComponent().getClassName());
        main.findViewById(R.id.card_buy_spin).performClick();
        assertEquals(PelveNorSpinPurchaseActivity.class.getName(), nextStarted().getComponent().getClassName());

        main.findViewById(R.id.card_scracth_box).performClick();
        Intent boxes = nextStarted();
        assertEquals(PelveNorScratchListActivity.class.getName(), boxes.getComponent().getClassName());
        assertEquals(6, new JSONArray(boxes.getStringExtra("box_data")).length());
        assertEquals("0", boxes.getStringExtra("min_wait"));
        assertFalse(boxes.getStringExtra("user_box_id").isEmpty());
    }

    @Test
    public void aFlagEqualToZeroDisablesItsCard() throws Exception {
        String flags = server.settings.get("dashboard_onoff");
        server.settings.put("dashboard_onoff", flags.replace("buyspin=1", "buyspin=0"));
        try {
            PelveNorMainActivity main = start(PelveNorMainActivity.class, signUp("t5-home-2", "Hugo Home", "India", "9876500002"));
            assertEquals("Coming Soon", ((TextView) main.findViewById(R.id.txt_8)).getText().toString());
            assertEquals(View.GONE, main.findViewById(R.id.btn_8).getVisibility());
            assertFalse(main.findViewById(R.id.card_buy_spin).hasOnClickListeners());
            assertTrue(main.findViewById(R.id.card_spin).hasOnClickListeners());
        } finally {
            server.settings.put("dashboard_onoff", flags);
        }
    }
}
