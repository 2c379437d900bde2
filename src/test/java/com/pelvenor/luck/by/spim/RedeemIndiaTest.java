package com.pelvenor.luck.by.spim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.RequestParams;
import com.pelvenor.luck.by.spim.luckbyspinmycoin.PelveNorRewardsPTINActivity;
import com.pelvenor.luck.by.spim.luckbyspinmycoin.PelveNorRewardsPTINDetailsActivity;
import com.pelvenor.luck.by.spim.luckbyspinutils.AesCipher;
import com.pelvenor.luck.by.spim.luckbyspinutils.PrefKeys;
import com.pelvenor.luck.by.spim.luckbyspinutils.RewardRequester;
import com.pelvenor.luck.by.spim.pelvenor.PelveNorSpinWheelActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class RedeemIndiaTest extends AppTestBase {

    @Test
    public void optionsShowAndAMobileNumberRedeemsOneAnEmptyOneIsRefused() throws Exception {
        signUp("t6-ptin-1", "Pat Tin", "India", "9876500031");
        earn(1000);
        RecyclerView grid = options().findViewById(R.id.recycler_view);
        // The grid shows four options.
        assertEquals(4, grid.getChildCount());
        // The price and coin texts each begin with two spaces.
        assertEquals("  10|  1000", text(grid.getChildAt(0), R.id.tv_price) + "|" + text(grid.getChildAt(0), R.id.tv_coin));
        grid.getChildAt(0).findViewById(R.id.card_main).performClick();
        PelveNorRewardsPTINDetailsActivity details = start(PelveNorRewardsPTINDetailsActivity.class, nextStarted());
        View screen = details.getWindow().getDecorView();
        // Option 0 pays 10, shown in both the heading and the amount.
        assertEquals("Get Your 10|10", text(screen, R.id.ct_pay_usd) + "|" + text(screen, R.id.ct_amount));
        details.findViewById(R.id.btn_submit).performClick();
        // An empty mobile number is refused with an alert.
        assertEquals("Alert|Please enter valid Mobile Number", alert());
        ((EditText) details.findViewById(R.id.et_mobile)).setText("9876500031");
        // Submitted again, now with a mobile number filled in.
        details.findViewById(R.id.btn_submit).performClick();
        // The success alert only comes after the server replies, hence the wait.
        waitFor(() -> alert().startsWith("Success|Your request of 10 is received"));
    }

    @Test
    public void detailsShowBonusAndGstAndRefuseTooFewCoins() throws Exception {
        signUp("t6-ptin-2", "Bo Nus", "India", "9876500032");
        earn(1000);
        options();
        View bonus = details(2).getWindow().getDecorView();
        assertEquals(View.VISIBLE, bonus.findViewById(R.id.ll_bonus).getVisibility());
        // Option 2 adds a bonus of 5 to a base of 50, for a final 55.
        assertEquals("Extra 5|55", text(bonus, R.id.ct_bonus) + "|" + text(bonus, R.id.ct_final_amount_with_bomus));
        View gst = details(1).getWindow().getDecorView();
        assertTrue(gst.findViewById(R.id.txt_charges).isShown());
        // Option 1 shows a 2% gateway charge.
        assertEquals("2% Gateway Charges", text(gst, R.id.txt_charges));
        PelveNorRewardsPTINDetailsActivity tooDear = details(1);
        ((EditText) tooDear.findViewById(R.id.et_mobile)).setText("9876500032");
        tooDear.findViewById(R.id.btn_submit).performClick();
        // Option 1 costs more than the 1000 coins earned, so it is refused.
        assertEquals("Error|Please check Your Coin..", alert());
    }

    /** The options screen, once it shows the 1000 coins earned. */
    private static PelveNorRewardsPTINActivity options() {
        PelveNorRewardsPTINActivity list = start(PelveNorRewardsPTINActivity.class, new Intent());
        // The screen shows 1000 coins only once the balance reply has arrived.
        waitFor(() -> text(list.getWindow().getDecorView(), R.id.tv_coins).equals("1000"));
        return list;
    }

    private static PelveNorRewardsPTINDetailsActivity details(int option) {
        // indexKey picks which option the details screen shows.
        return start(PelveNorRewardsPTINDetailsActivity.class, new Intent().putExtra(PrefKeys.indexKey, option));
    }

    /** Wins coins as the wheel reports a win: the server's spin-result handler, through the app's requester. */
    static void earn(int coins) throws Exception {
        RequestParams params = new RequestParams();
        // Reported as one spin that won the given number of coins.
        params.put(PrefKeys.spinKey, "1");
        params.put(PrefKeys.coinEarnKey, "" + coins);
        // The endpoint is the wheel's secondary key, the same one the wheel uses to report a win.
        send(new PelveNorSpinWheelActivity().getKeySecondary(), params);
    }

    static void send(String endpoint, RequestParams params) throws Exception {
        boolean[] done = {false};
        // The endpoint is stored encrypted and decrypted here; the flag is set when the reply
        // arrives and waitFor polls it.
        new RewardRequester(app(), (reply, code) -> done[0] = true).sendRequest(false, AesCipher.decryptWithContext(endpoint, app()), params, 1);
        waitFor(() -> done[0]);
    }

    /** Title and content of the latest SweetAlert dialog. */
    static String alert() {
        View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Returns the alert's title and content joined with |.
        return text(d, cn.pedant.SweetAlert.R.id.title_text) + "|" + text(d, cn.pedant.SweetAlert.R.id.content_text);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
