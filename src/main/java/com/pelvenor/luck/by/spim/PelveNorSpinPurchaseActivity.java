/*
 * Lets a signed-in user spend coins on extra spins. loadRateInfo fills the rate, the balance and
 * the daily limit from the login data stored in preferences, choosing the rate by the shared
 * AppUtils.countryCode. As the spin count is typed, a text watcher shows its coin cost. The
 * convert button checks the count against the limits, may show an interstitial ad, and then calls
 * submitPurchase, which sends request code 1; fetchCoinBalance sends request code 2. onResponse
 * handles both codes, re-enabling the button and updating the balance or the success panel.
 */
package com.pelvenor.luck.by.spim;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.pelvenor.luck.by.spim.json.JsonParser;
import com.pelvenor.luck.by.spim.luckbyspinutils.AdDisplayHelper;
import com.pelvenor.luck.by.spim.luckbyspinutils.AesCipher;
import com.pelvenor.luck.by.spim.luckbyspinutils.AppUtils;
import com.pelvenor.luck.by.spim.luckbyspinutils.FacebookAdHelper;
import com.pelvenor.luck.by.spim.luckbyspinutils.PrefKeys;
import com.pelvenor.luck.by.spim.luckbyspinutils.ResponseListener;
import com.pelvenor.luck.by.spim.luckbyspinutils.RewardRequester;
import com.pelvenor.luck.by.spim.model.ConfigResponse;
import com.pelvenor.luck.by.spim.model.VideoWatchResponse;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class PelveNorSpinPurchaseActivity extends AppCompatActivity implements ResponseListener {
    Toolbar toolbar;
    TextView coinsText;
    TextView coinRateText;
    TextView rateInrText;
    TextView minimumCoinText;
    TextView convertButton;
    TextView convertInrText;
    TextView noteText;
    TextView successCoinText;
    TextView successInrText;
    ImageView happinessImage;
    LinearLayout successLayout;
    EditText transferInput;
    /**
     * coinRate and coinRateFloat both come from the same integer rate string in loadRateInfo; only
     * the float is used for the live cost.
     */
    int coinRate = 0;
    float coinRateFloat = 0;
    int minimumCoin = 0;
    /**
     * maxSpin defaults to 50 and is replaced by the server's per-day limit once loadRateInfo finds
     * stored data.
     */
    int maxSpin = 50;
    AesCipher aesCipher;
    InterstitialAd interstitialAd;
    String rateValue = "";

    /**
     * Reads the cost from the on-screen text rather than recomputing it, so it relies on the text
     * watcher having already run for the current spin count.
     */
    private void submitPurchase() {
        if (convertInrText.getText().toString().equalsIgnoreCase("")) {
            AppUtils.showAlert(this, "Error", "Please check Your Coin..");
            convertButton.setEnabled(true);
            return;
        }
        if (!convertInrText.getText().toString().equalsIgnoreCase("")) {
            // Cost and balance are both truncated to int before comparing, for example a cost of
            // "30.00" becomes 30 and a balance of "25" becomes 25, so the purchase is refused.
            int amount = (int) Float.parseFloat(convertInrText.getText().toString());
            int coinValue = (int) Float.parseFloat(coinsText.getText().toString());
            if (coinValue < amount) {
                // Every early return re-enables the button that the click handler disabled;
                // otherwise it is re-enabled in onResponse.
                convertButton.setEnabled(true);
                AppUtils.showAlert(this, "Error", "Please check Your Coin..");
                return;
            }
        }
        RequestParams params = new RequestParams();
        // The server receives the displayed cost as "coin" and the typed count as "spin", and
        // reply code 1 routes the answer to the purchase branch of onResponse.
        params.put("coin", convertInrText.getText().toString().trim());
        params.put("spin", transferInput.getText().toString().trim());
        RewardRequester rewardRequester = new RewardRequester(this, this);
        try {
            rewardRequester.sendRequest(true, AesCipher.decryptWithContext(getPurchaseKey(), this), params, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends no parameters; the reply with request code 2 only refreshes the displayed balance in
     * onResponse.
     */
    private void fetchCoinBalance() {
        RequestParams params = new RequestParams();
        RewardRequester rewardRequester = new RewardRequester(this, this);
        try {
            rewardRequester.sendRequest(true, AesCipher.decryptWithContext(getBalanceKey(), this), params, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        coinsText = (TextView) findViewById(R.id.tv_coins);
        coinRateText = (TextView) findViewById(R.id.tv_coin_rate);
        rateInrText = (TextView) findViewById(R.id.tv_rate_inr);
        minimumCoinText = (TextView) findViewById(R.id.tv_minimum_coin);
        convertButton = (TextView) findViewById(R.id.tv_convert);
        convertInrText = (TextView) findViewById(R.id.tv_convert_inr);
        noteText = (TextView) findViewById(R.id.ct_note);
        successCoinText = (TextView) findViewById(R.id.tv_success_coin);
        successInrText = (TextView) findViewById(R.id.tv_success_inr);
        happinessImage = (ImageView) findViewById(R.id.iv_happiness);
        successLayout = (LinearLayout) findViewById(R.id.ll_sucess);
        transferInput = (EditText) findViewById(R.id.et_transfer);


        transferInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // A cleared field leaves the previous cost on screen. Otherwise cost is spins
                // times the rate with two decimals, for example 3 spins at rate 10 give "30.00".
                if (!transferInput.getText().toString().trim().equalsIgnoreCase("")) {
                    float spins = Float.parseFloat(transferInput.getText().toString());
                    float cost = spins * coinRateFloat;
                    convertInrText.setText(String.format("%.2f", cost));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        convertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (transferInput.getText().toString().trim().equals("")) {
                    AppUtils.showAlert(PelveNorSpinPurchaseActivity.this, getResources().getString(R.string.msg_alert), "Enter Valid Spin ");
                } else if (Integer.parseInt(transferInput.getText().toString().trim()) > maxSpin) {
                    AppUtils.showAlert(PelveNorSpinPurchaseActivity.this, getResources().getString(R.string.msg_alert), "Maximum value for Buy Spin is " + maxSpin + "");
                } else if (!transferInput.getText().toString().trim().equalsIgnoreCase("") && Integer.parseInt(transferInput.getText().toString().trim()) >= 1) {
                    // loadRateInfo sets minimumCoin equal to maxSpin, so with stored data this
                    // passes for every count that got past the maximum check; if no data was
                    // stored, minimumCoin stays 0 and every count reaches the alert below.
                    if (Integer.parseInt(transferInput.getText().toString()) <= minimumCoin) {
                        // The button is disabled before the ad or request to block repeat taps
                        // while a purchase is in flight.
                        convertButton.setEnabled(false);
                        if (interstitialAd.isAdLoaded()) {
                            interstitialAd.show();
                            // Purchase happens on dismissal, or on an ad error.
                            interstitialAd.setAdListener(new AbstractAdListener() {
                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    super.onInterstitialDismissed(ad);
                                    submitPurchase();
                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    super.onError(ad, adError);
                                    submitPurchase();
                                }
                            });
                        } else
                            submitPurchase();
                    } else {
                        AppUtils.showAlert(PelveNorSpinPurchaseActivity.this, getResources().getString(R.string.msg_alert), "Please required minimum coin is " + minimumCoin + "");
                    }
                } else {
                    AppUtils.showAlert(PelveNorSpinPurchaseActivity.this, getResources().getString(R.string.msg_alert), "Please enter valid coin");
                }
            }
        });
    }


    private void loadBannerAd() {
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        AdDisplayHelper.showNativeAd(this, adContainer);
    }

    private void loadInterstitialAd() {
        // The interstitial is obtained already set up from FacebookAdHelper, so onCreate must call
        // this before any tap can reach isAdLoaded.
        interstitialAd = FacebookAdHelper.loadInterstitial(this);
    }

    private void loadRateInfo() {
        // Parses the login JSON stored under dataLoginKey; the rate text and the limits below
        // depend on it being present.
        String data = AppUtils.getStringPref(PelveNorSpinPurchaseActivity.this, PrefKeys.dataLoginKey);
        ConfigResponse profileResponse = new JsonParser().parse(data, ConfigResponse.class);
        if (profileResponse != null) {
            // Region "IN" uses getBuySpinSpinCoinRate, every other value getBuySpinSpinCoinRateOut.
            if (AppUtils.countryCode.equals("IN")) {
                rateValue = profileResponse.getConfigData().getBuySpinSpinCoinRate();
            } else {
                rateValue = profileResponse.getConfigData().getBuySpinSpinCoinRateOut();
            }
        }
        if (profileResponse != null) {
            rateInrText.setText("" + rateValue);
            coinsText.setText("" + profileResponse.getData().getTotalCoinBalance());
            noteText.setText("Note :Please input your coin in multiple of Spin coin rate of " + rateValue);
            // The left side of the rate display is fixed at 1, so the screen reads as one spin for
            // rateValue coins.
            coinRateText.setText("1");
            minimumCoinText.setText("You can Buy " + profileResponse.getConfigData().getBuySpinPerDayLimit() + " Spin per day maximum");
            // The per-day limit string must be an integer; both the maximum and the minimum bound
            // take this one value.
            maxSpin = Integer.parseInt(profileResponse.getConfigData().getBuySpinPerDayLimit());
            minimumCoin = maxSpin;
            coinRate = Integer.parseInt(rateValue);
            // The rate is parsed as an integer and then widened to float, so it must be a
            // whole-number string.
            coinRateFloat = Integer.parseInt(rateValue);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils.checkSecurityStatus(this)) {
            AppUtils.showExitDialog(this, getResources().getString(R.string.msg_alert_root_vpn));

        } else {
            setContentView(R.layout.activity_purchasespin_pelvenor);
            aesCipher = new AesCipher(PelveNorSpinPurchaseActivity.this);
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            setupToolbar("Buy Spin");
            initViews();

            // Rate, balance and ad loading run only when this second security check passes after
            // the views exist.
            if (AppUtils.checkSecurityStatus(this)) {
                AppUtils.showExitDialog(this, getResources().getString(R.string.msg_alert_root_vpn));
            } else {
                loadRateInfo();
                fetchCoinBalance();
                loadBannerAd();
                loadInterstitialAd();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate took the security-exit branch before loading the ad.
        if (interstitialAd != null)
            interstitialAd.destroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item finishes the screen, then the event still reaches the superclass.
        if (item.getItemId() == android.R.id.home) {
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

    void setupToolbar(String title) {
        ImageView backIcon = (ImageView) findViewById(R.id.ic_back);
        // The custom back icon uses the same onBackPressed path as the system Back button.
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        TextView tvTitle = (TextView) findViewById(R.id.toolbar_title);
        tvTitle.setText(title);

    }

    @Override
    public void onResponse(JSONObject response, int requestCode) {
        // Re-enabled for both request codes, so a balance reply also releases the button.
        convertButton.setEnabled(true);
        if (requestCode == 1) {
            ConfigResponse data = new JsonParser().parse(response.toString(), ConfigResponse.class);
            if (data.getStatus() == 1) {
                AppUtils.saveUserSession(PelveNorSpinPurchaseActivity.this, data.getData());
                // The success text reads the spin count before the field is cleared a few lines
                // below; swapping the order would show an empty count.
                successCoinText.setText("Successfully Buy " + transferInput.getText().toString().trim() + " Spin.");
                successInrText.setText("Yeah ! I got it Spin ");
                successLayout.setVisibility(View.VISIBLE);
                transferInput.setText("");
                // Rereads the stored login data to refresh the rate and limits after the session
                // is saved.
                loadRateInfo();
            } else
                AppUtils.showAlert(PelveNorSpinPurchaseActivity.this, getResources().getString(R.string.msg_alert), data.getMsg());
        }


        if (requestCode == 2) {
            VideoWatchResponse watchResponse = new JsonParser().parse(response.toString(), VideoWatchResponse.class);
            if (watchResponse.getStatus() == 1) {
                // A request-code-2 reply replaces the balance shown earlier from stored data with
                // the server's current total.
                coinsText.setText("" + watchResponse.getData().getTotalCoinBalance());
            } else
                AppUtils.showAlert(this, getResources().getString(R.string.msg_oops), watchResponse.getMsg());
        }
    }

    /**
     * Encrypted value decrypted in submitPurchase before the request is sent.
     */
    public String getPurchaseKey() {
        return "mub0ijYRjlxWGTozgnrhX9cyeAIY+O6CA6S/MZRpnfEUVa+KtNSpgLTxpavfCJzYWJaOFJKBaJGegDo60i1UUQ==";
    }

    /**
     * Encrypted value decrypted in fetchCoinBalance before the balance request is sent.
     */
    public String getBalanceKey() {
        return "mub0ijYRjlxWGTozgnrhXxsxyTcWq3yzsvBhq5JXe2L1I57kZTXG1ObQXgw2WMpdiOdVtxm28ipCg4M4+CuBuA==";
    }

}
