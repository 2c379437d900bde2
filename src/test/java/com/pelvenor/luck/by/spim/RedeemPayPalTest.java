package com.pelvenor.luck.by.spim;

import static com.pelvenor.luck.by.spim.RedeemIndiaTest.alert;
import static com.pelvenor.luck.by.spim.RedeemIndiaTest.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.pelvenor.luck.by.spim.luckbyspinmycoin.PelveNorRewardsPPOutActivity;
import com.pelvenor.luck.by.spim.luckbyspinmycoin.PelveNorRewardsPPOutDetailsActivity;

import org.junit.Test;

public class RedeemPayPalTest extends AppTestBase {

    @Test
    public void optionsShowAgainstTheBalanceAndAnEmailRedeemsOne() throws Exception {
        signUp("t6-pp-1", "Paula Pal", "United States", "2025550131");
        RedeemIndiaTest.earn(1000);
        PelveNorRewardsPPOutActivity options = start(PelveNorRewardsPPOutActivity.class, new Intent());
        View screen = options.getWindow().getDecorView();
        waitFor(() -> text(screen, R.id.tv_coins).equals("1000"));
        assertEquals("Get $1", text(screen, R.id.ct_usd1));
        assertEquals("1000", text(screen, R.id.ct_coin1));
        assertEquals("Get $50", text(screen, R.id.ct_usd6));
        assertEquals("50000", text(screen, R.id.ct_coin6));
        options.findViewById(R.id.cv_1).performClick();

        PelveNorRewardsPPOutDetailsActivity details = start(PelveNorRewardsPPOutDetailsActivity.class, nextStarted());
        assertEquals("Get $1", text(details.getWindow().getDecorView(), R.id.ct_pay_usd));
        assertEquals("1000", text(details.getWindow().getDecorView(), R.id.tv_paycoins));
        ((EditText) details.findViewById(R.id.et_paypal_email)).setText("paula@example.com");
        details.findViewById(R.id.btn_submit).performClick(); // exactly the coins the option costs
        waitFor(() -> alert().startsWith("Success|Your request of 1 is received"));
    }

    @Test
    public void anEmptyOrMalformedEmailIsRefused() {
        PelveNorRewardsPPOutDetailsActivity details = start(PelveNorRewardsPPOutDetailsActivity.class,
                new Intent().putExtra("unpaidcoin", "1000").putExtra("coin", "1000").putExtra("amount", "Get $1"));
        for (String email : new String[]{"", "paula@example"}) {
            ((EditText) details.findViewById(R.id.et_paypal_email)).setText(email);
            details.findViewById(R.id.btn_submit).performClick();
            assertEquals("Alert|Please enter valid PayPal email", alert());
        }
    }
}
