package com.pelvenor.luck.by.spim;

import static com.pelvenor.luck.by.spim.RedeemIndiaTest.earn;
import static com.pelvenor.luck.by.spim.RedeemIndiaTest.send;
import static com.pelvenor.luck.by.spim.RedeemIndiaTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.RequestParams;
import com.pelvenor.luck.by.spim.luckbyspinmycoin.PelveNorBalanceHistoryDetailsActivity;
import com.pelvenor.luck.by.spim.luckbyspinmycoin.PelveNorBalanceHistoryListActivity;
import com.pelvenor.luck.by.spim.luckbyspinmycoin.PelveNorRewardsPTINDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class PaymentDetailsTest extends AppTestBase {

    @Test
    public void aPendingRequestShowsAndIsCancelledWithRemarksThenTheListReloads() throws Exception {
        signUp("t6-pay-1", "Hal History", "India", "9876500041");
        // 1000 coins is enough for the 10 Paytm request below.
        earn(1000);
        RequestParams paytm = new RequestParams();
        paytm.put("amount", 10);
        paytm.put("mobile", "9876500041");
        paytm.put("coin", 1000);
        // The request goes straight to the endpoint whose key the details screen holds.
        send(new PelveNorRewardsPTINDetailsActivity().getSecretKey(), paytm);

        // The controller is kept so the list can be left and returned to, which makes it reload.
        ActivityController<PelveNorBalanceHistoryListActivity> history = Robolectric.buildActivity(PelveNorBalanceHistoryListActivity.class).setup();
        RecyclerView rows = history.get().findViewById(R.id.recycler_view);
        waitFor(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).findViewById(R.id.cardView).performClick();
        // Stopped before the details screen opens, as happens when the user leaves the list.
        history.pause().stop();
        PelveNorBalanceHistoryDetailsActivity details = start(PelveNorBalanceHistoryDetailsActivity.class, nextStarted());
        View screen = details.getWindow().getDecorView();
        // Type, amount and mobile are joined with | so a single assertion covers all three.
        assertEquals("Paytm|10|9876500041", text(screen, R.id.tv_type) + "|" + text(screen, R.id.tv_amount) + "|" + text(screen, R.id.tv_mobile));
        EditText remarks = details.findViewById(R.id.et_remarks);
        assertTrue(remarks.isShown() && remarks.isEnabled());
        remarks.setText("Wrong number");
        details.findViewById(R.id.btn_cancel_req).performClick();
        waitFor(details::isFinishing);

        // Coming back to the list reloads it, and the cancelled request now reads Rejected.
        history.restart().resume();
        waitFor(() -> text(rows.getChildAt(0), R.id.tv_status).equals("Rejected"));
        // The reloaded list also carries the remarks typed when cancelling.
        assertEquals("Wrong number", PelveNorBalanceHistoryListActivity.historyItems.get(0).getRemarks());
    }
}
