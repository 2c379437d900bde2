package com.pelvenor.luck.by.spim;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvenor.luck.by.spim.pelvenor.PelveNorSpinWheelActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class BuySpinsTest extends AppTestBase {

    static String buy(PelveNorSpinPurchaseActivity a, String spins) {
        ((EditText) a.findViewById(R.id.et_transfer)).setText(spins);
        a.findViewById(R.id.tv_convert).performClick();
        shadowOf(getMainLooper()).idle();
        // The refusal is read from the latest SweetAlert dialog's text.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString();
    }

    @Test
    public void coinsBuySpinsAtTheRateWithinTheDailyLimitAndMistakesAreRefused() throws Exception {
        PelveNorSpinWheelActivity wheel = SpinWheelTest.openWheel("t5-buy-1", "30");
        SpinWheelTest.close(wheel, SpinWheelTest.spin(wheel));
        PelveNorSpinPurchaseActivity a = start(PelveNorSpinPurchaseActivity.class, new Intent());
        waitFor(() -> SpinWheelTest.text(a, R.id.tv_coins).equals("30"));
        assertEquals("10", SpinWheelTest.text(a, R.id.tv_rate_inr));

        // Refusals go in order: empty, zero, above the limit of 50, then more coins than held.
        assertEquals("Enter Valid Spin ", buy(a, ""));
        assertEquals("Please enter valid coin", buy(a, "0"));
        assertEquals("Maximum value for Buy Spin is 50", buy(a, "51"));
        assertEquals("Please check Your Coin..", buy(a, "4"));
        // 4 spins at 10 coins each come to 40.00, more than the 30 held.
        assertEquals("40.00", SpinWheelTest.text(a, R.id.tv_convert_inr));

        ((EditText) a.findViewById(R.id.et_transfer)).setText("2");
        a.findViewById(R.id.tv_convert).performClick();
        waitFor(() -> a.findViewById(R.id.ll_sucess).getVisibility() == View.VISIBLE);
        assertEquals("Successfully Buy 2 Spin.", SpinWheelTest.text(a, R.id.tv_success_coin));
        // 2 spins at 10 coins each leave 30 - 20 = 10.
        assertEquals("10", SpinWheelTest.text(a, R.id.tv_coins));
        assertEquals("11", GiftSpinTest.spinsLeft());
    }
}
