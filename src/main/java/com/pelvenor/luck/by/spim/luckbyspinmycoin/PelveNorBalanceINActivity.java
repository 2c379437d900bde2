package com.pelvenor.luck.by.spim.luckbyspinmycoin;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.RequestParams;
import com.pelvenor.luck.by.spim.R;
import com.pelvenor.luck.by.spim.json.JsonParser;
import com.pelvenor.luck.by.spim.luckbyspinutils.AdDisplayHelper;
import com.pelvenor.luck.by.spim.luckbyspinutils.AesCipher;
import com.pelvenor.luck.by.spim.luckbyspinutils.AppUtils;
import com.pelvenor.luck.by.spim.luckbyspinutils.ResponseListener;
import com.pelvenor.luck.by.spim.luckbyspinutils.RewardRequester;
import com.pelvenor.luck.by.spim.model.BalanceSummary;
import com.pelvenor.luck.by.spim.model.VideoWatchResponse;

import org.json.JSONObject;

/**
 * The user's balance summary from the balance endpoint (request code 2), in rupees; Main opens it
 * for India and PelveNorBalanceOutActivity (dollars) elsewhere.
 */
public class PelveNorBalanceINActivity extends AppCompatActivity implements ResponseListener {
    LinearLayout balanceLayout;

    /**
     * PelveNorBalanceOutActivity overrides this. Any layout given must still contain ll_balance,
     * banner_container, ic_back and toolbar_title.
     */
    protected int getLayoutId() {
        return R.layout.activity_balance_in;
    }

    /**
     * Prefixed to money rows, space included: a balance of 12.50 shows as "₹ 12.50". Coin and
     * referral counts get no prefix.
     */
    protected String getCurrency() {
        return "\u20B9 ";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils.checkSecurityStatus(this)) {
            AppUtils.showExitDialog(this, getResources().getString(R.string.msg_alert_root_vpn));
            return;
        }
        setContentView(getLayoutId());
        setToolbarTitle("My Balance");
        balanceLayout = findViewById(R.id.ll_balance);
        AdDisplayHelper.showBanner(this, (LinearLayout) findViewById(R.id.banner_container));
        try {
            // Request code 2 must match the check in onResponse. The endpoint comes from
            // getSecretKey, which the dollar screen inherits. Failures are only logged.
            new RewardRequester(this, this).sendRequest(true, AesCipher.decryptWithContext(getSecretKey(), this), new RequestParams(), 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppUtils.checkSecurityStatus(this)) {
            AppUtils.showExitDialog(this, getResources().getString(R.string.msg_alert_root_vpn));
        }
    }

    @Override
    public void onResponse(JSONObject response, int reqCode) {
        if (reqCode == 2) {
            // The balance reply is read as VideoWatchResponse, whose data is a BalanceSummary.
            VideoWatchResponse balanceResponse = new JsonParser().fromJson(response.toString(), VideoWatchResponse.class);
            if (balanceResponse.getStatus() == 1) {
                showBalance(balanceResponse.getData());
            } else {
                // On a status other than 1, the server's message is shown and no rows are drawn.
                AppUtils.showAlert(this, getResources().getString(R.string.msg_oops), balanceResponse.getMsg());
            }
        }
    }

    void showBalance(BalanceSummary summary) {
        String currency = getCurrency();
        // Cleared first, so a second reply replaces the thirteen rows instead of appending
        // thirteen more.
        balanceLayout.removeAllViews();
        addRow("Current Balance", currency + summary.getCurrentBalance());
        addRow("Current Coins", summary.getCurrentCoinBalance());
        addRow("Total Balance", currency + summary.getTotalBalance());
        addRow("Total Coins", summary.getTotalCoinBalance());
        addRow("Total Coins Paid", summary.getTotalCoinPaid());
        addRow("Today", currency + summary.getTodayBalance());
        addRow("This Week", currency + summary.getThisWeekBalance());
        addRow("Last Week", currency + summary.getLastWeekIncome());
        addRow("This Month", currency + summary.getThisMonthIncome());
        addRow("Last Month", currency + summary.getLastMonthIncome());
        addRow("Total Referrals", summary.getTotalReferral());
        addRow("Referral Income This Month", currency + summary.getThisMonthReferralIncome());
        addRow("Total Expense", currency + summary.getTotalExpanse());
    }

    void addRow(String label, String value) {
        // Inflated against balanceLayout without attaching, so the row takes its parent's layout
        // params; addView then attaches it once.
        View row = getLayoutInflater().inflate(R.layout.item_new_balance_row, balanceLayout, false);
        ((TextView) row.findViewById(R.id.tv_label)).setText(label);
        ((TextView) row.findViewById(R.id.tv_value)).setText(value);
        balanceLayout.addView(row);
    }

    void setToolbarTitle(String title) {
        findViewById(R.id.ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.toolbar_title)).setText(title);
    }

    // Encrypted endpoint of the balance request, the same one the redeem screens use
    public String getSecretKey() {
        return "mub0ijYRjlxWGTozgnrhXxsxyTcWq3yzsvBhq5JXe2L1I57kZTXG1ObQXgw2WMpdiOdVtxm28ipCg4M4+CuBuA==";
    }
}
