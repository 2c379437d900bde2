/*
 * Lists the coin packages for the "redeem in" payout and fetches the user's coin balance, sharing
 * both with PelveNorRewardsPTINDetailsActivity through static fields. Once the security check in
 * onCreate passes, setupScreen reads the cached login config from preferences and stores its
 * country code in AppUtils.countryCode. Only for "IN" does it show the list, parse the packages
 * from the config JSON into coinPackages and send a balance request tagged 2. onResponse takes
 * that reply, shows the balance and stores it in the static balance field, which the details
 * screen compares with a package's coin cost.
 */
package com.pelvenor.luck.by.spim.luckbyspinmycoin;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvenor.luck.by.spim.R;
import com.pelvenor.luck.by.spim.adapter.RedeemAdapter;
import com.pelvenor.luck.by.spim.json.JsonParser;
import com.pelvenor.luck.by.spim.luckbyspincustomview.PelveNorCustomTextView;
import com.pelvenor.luck.by.spim.luckbyspinutils.AdDisplayHelper;
import com.pelvenor.luck.by.spim.luckbyspinutils.AesCipher;
import com.pelvenor.luck.by.spim.luckbyspinutils.AppUtils;
import com.pelvenor.luck.by.spim.luckbyspinutils.PrefKeys;
import com.pelvenor.luck.by.spim.luckbyspinutils.ResponseListener;
import com.pelvenor.luck.by.spim.luckbyspinutils.RewardRequester;
import com.pelvenor.luck.by.spim.model.ConfigResponse;
import com.pelvenor.luck.by.spim.model.CoinPackage;
import com.pelvenor.luck.by.spim.model.VideoWatchResponse;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PelveNorRewardsPTINActivity extends AppCompatActivity implements ResponseListener {

    Toolbar toolbar;
    RecyclerView recyclerView;
    /**
     * Shared with PelveNorRewardsPTINDetailsActivity, which reads packages by index. The list is
     * replaced on each load, so an index is valid only against the list that was current when it
     * was picked.
     */
    public static List<CoinPackage> coinPackages = new ArrayList<>();
    /**
     * Static, so it keeps its last value across instances of this screen. It starts at 0 and
     * changes only on a balance reply with status 1.
     */
    public static Double balance = 0d;
    PelveNorCustomTextView coinsText;
    PelveNorCustomTextView notAvailableText;
    LinearLayout contentLayout;
    RedeemAdapter adapter;
    /**
     * Set in setupScreen from the cached login config.
     */
    ConfigResponse configResponse;
    AesCipher aesCipher;

    /**
     * Sends an empty parameter set with request code 2, the code onResponse matches on. Any
     * exception from decrypting or sending is only printed.
     */
    private void fetchBalance() {
        RequestParams params = new RequestParams();
        RewardRequester requester = new RewardRequester(this, this);
        try {
            requester.sendRequest(true, AesCipher.decryptWithContext(getSecretKey(), this), params, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up every view this screen uses and sets up a two-column grid. It needs the content
     * view, and it must run before loadCoinPackages and the visibility switch, which use these
     * fields.
     */
    private void bindViews() {
        recyclerView = findViewById(R.id.recycler_view);
        contentLayout = findViewById(R.id.ll_main);
        notAvailableText = findViewById(R.id.ct_not_available);
        coinsText = findViewById(R.id.tv_coins);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void loadCoinPackages() {
        // A new list is assigned rather than the old one cleared, so any reference taken earlier
        // still holds the previous packages.
        coinPackages = new ArrayList<>();
        JsonParser parser = new JsonParser();
        // Packages come from the "redeem in" list inside the cached login config, which is stored
        // as a JSON string. A missing pref or config data object makes this chain throw.
        String json = parser.fromJson(AppUtils.getStringPref(this, PrefKeys.dataLoginKey), ConfigResponse.class).getConfigData().getPaytmSpinAmountListBox();
        try {
            // Each element must carry integer gst, amount, bonus and coin keys. A missing or
            // non-integer key throws JSONException, which ends the loop and keeps the packages
            // parsed before it.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                CoinPackage coinPackage = new CoinPackage();

                coinPackage.setGst(array.getJSONObject(i).getInt("gst"));
                coinPackage.setAmount(array.getJSONObject(i).getInt("amount"));
                coinPackage.setBonus(array.getJSONObject(i).getInt("bonus"));
                coinPackage.setCoin(array.getJSONObject(i).getInt("coin"));
                coinPackages.add(coinPackage);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The adapter is set only when at least one package was parsed, so an empty or unparsable
        // list leaves the grid without an adapter.
        if (coinPackages.size() > 0) {
            adapter = new RedeemAdapter(this, coinPackages);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * This screen's banner is shown through AdDisplayHelper, not held in a field, so onDestroy has
     * nothing to release.
     */
    private void loadBannerAd() {
        LinearLayout banner_container = findViewById(R.id.banner_container);
        AdDisplayHelper.showBanner(this, banner_container);
    }

    void setupToolbar(String title) {
        ImageView ic_back = findViewById(R.id.ic_back);
        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PelveNorRewardsPTINActivity.this.onBackPressed();
            }
        });
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText(title);
    }

    /**
     * Order matters: bindViews must come before the country switch, because that switch sets
     * visibility on the bound views and loadCoinPackages sets the grid's adapter.
     */
    private void setupScreen(){
        setupToolbar("Request");

        bindViews();

        loadBannerAd();
        // The config is parsed here, and loadCoinPackages parses it again. getData and its country
        // code must be present for the equals call below.
        configResponse = new JsonParser().fromJson(AppUtils.getStringPref(this, PrefKeys.dataLoginKey), ConfigResponse.class);
        AppUtils.countryCode = configResponse.getData().getCountryCode();
        // Packages are only offered in India
        if (AppUtils.countryCode.equals("IN")) {
            recyclerView.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
            notAvailableText.setVisibility(View.GONE);
            loadCoinPackages();
            // Outside "IN" no balance request is sent, so the static balance keeps whatever value
            // it already had.
            fetchBalance();
        } else {
            recyclerView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            notAvailableText.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content view is set and setupScreen runs only when the security check passes.
        if (AppUtils.checkSecurityStatus(this)) {
            AppUtils.showExitDialog(this, getResources().getString(R.string.msg_alert_root_vpn));
        } else {
            setContentView(R.layout.activity_redeem_in_list_pelvenor);

            aesCipher = new AesCipher(this);
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            setupScreen();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (AppUtils.checkSecurityStatus(this)) {
            AppUtils.showExitDialog(this, getResources().getString(R.string.msg_alert_root_vpn));
        }
    }

    /**
     * Handles only replies tagged 2, and rebuilds the reply from its JSON text as a
     * VideoWatchResponse. On status 1 the balance string is shown and then parsed into the static
     * balance; a non-numeric balance makes parseDouble throw after the text is already set. Any
     * other status shows the server's msg.
     */
    @Override
    public void onResponse(JSONObject jsonResponse, int from) {
        if (from == 2) {
            JsonParser parser = new JsonParser();
            VideoWatchResponse balanceResponse = parser.fromJson(jsonResponse.toString(), VideoWatchResponse.class);
            if (balanceResponse.getStatus() == 1) {
                coinsText.setText("" + balanceResponse.getData().getCurrentCoinBalance());
                balance = Double.parseDouble(balanceResponse.getData().getCurrentCoinBalance());
            } else {
                AppUtils.showAlert(PelveNorRewardsPTINActivity.this, getResources().getString(R.string.msg_oops), balanceResponse.getMsg());
            }
        }
    }

    /**
     * Returns an encrypted constant that fetchBalance decrypts with AesCipher.decryptWithContext
     * before passing it to RewardRequester.sendRequest.
     */
    public String getSecretKey() {
        return "mub0ijYRjlxWGTozgnrhXxsxyTcWq3yzsvBhq5JXe2L1I57kZTXG1ObQXgw2WMpdiOdVtxm28ipCg4M4+CuBuA==";
    }
}
