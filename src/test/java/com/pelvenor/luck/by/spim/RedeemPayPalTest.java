package com.pelvenor.luck.by.spim;

import static com.pelvenor.luck.by.spim.RedeemIndiaTest.alert;
import static com.pelvenor.luck.by.spim.RedeemIndiaTest.earn;
import static com.pelvenor.luck.by.spim.RedeemIndiaTest.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.pelvenor.luck.by.spim.luckbyspinmycoin.PelveNorRewardsPPOutActivity;
import com.pelvenor.luck.by.spim.luckbyspinmycoin.PelveNorRewardsPPOutDetailsActivity;

import org.junit.Test;

/**
 * Walks the PayPal payout flow from the option list to a received request. The flow uses a user
 * whose balance is exactly the cheapest option's price.
 */
public class RedeemPayPalTest extends AppTestBase {

    @Test
    public void optionsShowAgainstTheBalanceAndAValidEmailRedeemsOne() throws Exception {
        signUp("t6-pp-1", "Paula Pal", "United States", "2025550131");
        earn(1000);
        PelveNorRewardsPPOutActivity options = start(PelveNorRewardsPPOutActivity.class, new Intent());
        View screen = options.getWindow().getDecorView();
        // The balance arrives after a server reply, so the option texts are read only once it
        // shows.
        waitFor(() -> text(screen, R.id.tv_coins).equals("1000"));
        assertEquals("Get $1|1000", text(screen, R.id.ct_usd1) + "|" + text(screen, R.id.ct_coin1));
        assertEquals("Get $50|50000", text(screen, R.id.ct_usd6) + "|" + text(screen, R.id.ct_coin6));
        options.findViewById(R.id.cv_1).performClick();

        // The details screen is built from the intent the option click started, so it must carry
        // that option's dollars and coins.
        PelveNorRewardsPPOutDetailsActivity details = start(PelveNorRewardsPPOutDetailsActivity.class, nextStarted());
        View form = details.getWindow().getDecorView();
        assertEquals("Get $1|1000", text(form, R.id.ct_pay_usd) + "|" + text(form, R.id.tv_paycoins));
        // Both an empty address and "paula@example" must be refused with the same alert, and the
        // form stays usable for the next try.
        for (String refused : new String[]{"", "paula@example"}) {
            ((EditText) details.findViewById(R.id.et_paypal_email)).setText(refused);
            details.findViewById(R.id.btn_submit).performClick();
            assertEquals("Alert|Please enter valid PayPal email", alert());
        }
        ((EditText) details.findViewById(R.id.et_paypal_email)).setText("paula@example.com");
        details.findViewById(R.id.btn_submit).performClick(); // with exactly the coins the option costs
        // The success alert follows the server reply, so it is waited for rather than asserted at
        // once.
        waitFor(() -> alert().startsWith("Success|Your request of 1 is received"));
    }
}
