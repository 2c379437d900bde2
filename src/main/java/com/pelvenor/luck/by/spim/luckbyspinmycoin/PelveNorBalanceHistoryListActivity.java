package com.pelvenor.luck.by.spim.luckbyspinmycoin;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.RequestParams;
import com.pelvenor.luck.by.spim.R;
import com.pelvenor.luck.by.spim.adapter.PaymentHistoryAdapter;
import com.pelvenor.luck.by.spim.json.JsonParser;
import com.pelvenor.luck.by.spim.luckbyspinutils.AdDisplayHelper;
import com.pelvenor.luck.by.spim.luckbyspinutils.AesCipher;
import com.pelvenor.luck.by.spim.luckbyspinutils.AppUtils;
import com.pelvenor.luck.by.spim.luckbyspinutils.PrefKeys;
import com.pelvenor.luck.by.spim.luckbyspinutils.ResponseListener;
import com.pelvenor.luck.by.spim.luckbyspinutils.RewardRequester;
import com.pelvenor.luck.by.spim.model.PaymentRequest;
import com.pelvenor.luck.by.spim.model.PaymentListResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The user's payment requests (request code 1). A row opens PelveNorBalanceHistoryDetailsActivity,
 * which reads historyItems by the row's index; after a cancel there it sets refreshPaymentKey and
 * this screen loads the list again on resume.
 */
public class PelveNorBalanceHistoryListActivity extends AppCompatActivity implements ResponseListener {
    /** The very list the adapter shows, in its order; refilled in place on each load. */
    public static List<PaymentRequest> historyItems = new ArrayList<>();
    PaymentHistoryAdapter historyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils.checkSecurityStatus(this)) {
            AppUtils.showExitDialog(this, getResources().getString(R.string.msg_alert_root_vpn));
            return;
        }
        setContentView(R.layout.activity_balance_history_list);
        setToolbarTitle("Payment History");
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the static list itself, so the details screen's row indexes match what
        // is shown.
        historyAdapter = new PaymentHistoryAdapter(this, historyItems);
        recyclerView.setAdapter(historyAdapter);
        AdDisplayHelper.showBanner(this, (LinearLayout) findViewById(R.id.banner_container));
        // First load. onResume follows, but it reloads only when the refresh flag is set.
        loadHistory();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppUtils.checkSecurityStatus(this)) {
            AppUtils.showExitDialog(this, getResources().getString(R.string.msg_alert_root_vpn));
        } else if (AppUtils.getBooleanPref(this, PrefKeys.refreshPaymentKey, false)) {
            AppUtils.putBooleanPref(this, PrefKeys.refreshPaymentKey, false);
            loadHistory();
        }
    }

    private void loadHistory() {
        try {
            // Request code 1 must match onResponse. Failures are only logged.
            new RewardRequester(this, this).sendRequest(true, AesCipher.decryptWithContext("payment_history_list", this), new RequestParams(), 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(JSONObject response, int reqCode) {
        if (reqCode == 1) {
            PaymentListResponse listResponse = new JsonParser().fromJson(response.toString(), PaymentListResponse.class);
            // Status 1 is success; otherwise the server's message is shown and the old list stays.
            if (listResponse.getStatus() == 1) {
                // Cleared and refilled in place, because the adapter and the details screen hold
                // this same list in the server's order.
                historyItems.clear();
                historyItems.addAll(listResponse.getData());
                historyAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(this, listResponse.getMsg(), Toast.LENGTH_LONG).show();
            }
        }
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
}
