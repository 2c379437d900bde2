/*
 * Shows a PayPal payout request screen for an amount and coin cost passed in the intent, and sends
 * the request through RewardRequester. onCreate first runs AppUtils.checkSecurityStatus; only when
 * that returns false does it set the layout, load a Facebook banner and interstitial, and fill the
 * texts from the extras. A submit tap shows the interstitial if it is loaded. After the ad is
 * dismissed, or at once when none is loaded, it rechecks security and calls validateAndSubmit,
 * which checks the coins and the email and then sends a request tagged 1. onResponse handles that
 * reply: it shows the server's msg and clears the email on status 1.
 */
package com.pelvenor.luck.by.spim.luckbyspinmycoin;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.pelvenor.luck.by.spim.R;
import com.pelvenor.luck.by.spim.luckbyspincustomview.PelveNorCustomButton;
import com.pelvenor.luck.by.spim.luckbyspincustomview.PelveNorCustomEditText;
import com.pelvenor.luck.by.spim.luckbyspincustomview.PelveNorCustomTextView;
import com.pelvenor.luck.by.spim.luckbyspinutils.AdHelper;
import com.pelvenor.luck.by.spim.luckbyspinutils.AesCipher;
import com.pelvenor.luck.by.spim.luckbyspinutils.AppUtils;
import com.pelvenor.luck.by.spim.luckbyspinutils.FacebookAdHelper;
import com.pelvenor.luck.by.spim.luckbyspinutils.ResponseListener;
import com.pelvenor.luck.by.spim.luckbyspinutils.RewardRequester;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class PelveNorRewardsPPOutDetailsActivity extends AppCompatActivity implements ResponseListener {

    Toolbar toolbar;
    PelveNorCustomTextView coinsText, usdText;
    PelveNorCustomEditText emailEdit;
    PelveNorCustomButton submitButton;
    /**
     * Raw intent extras: amount is shown as is and sent with its "Get $" prefix removed, while
     * coin is both shown and sent unchanged.
     */
    String amount, unpaidCoin, coin;

    AesCipher aesCipher;

    // Facebook ads variables
    AdView bannerAd;
    /**
     * Created in onCreate and read on each submit tap; onDestroy releases it together with the
     * banner.
     */
    InterstitialAd interstitialAd;

    /**
     * Sends the coin, the stripped amount and the trimmed email with request code 1, which
     * onResponse uses to recognise the reply. The second argument of sendRequest is decrypted from
     * getSecretKey with this activity as context. Any exception from decrypting or sending is only
     * printed, so the user sees no message.
     */
    private void sendPayoutRequest() {
        RequestParams params = new RequestParams();
        RewardRequester requester = new RewardRequester(this, this);
        params.put("coin", coin);
        // Example: an amount extra of "Get $5" is sent as "5"; a value without that prefix is sent
        // unchanged.
        params.put("amount", amount.replace("Get $", ""));
        // Trimmed the same way as the value that validateAndSubmit checked.
        params.put("email", emailEdit.getText().toString().trim());


        try {
            requester.sendRequest(true, AesCipher.decryptWithContext(getSecretKey(), this), params, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadInterstitialAd() {
        interstitialAd = FacebookAdHelper.loadInterstitial(this);
    }

    /**
     * Wires the layout's own back icon to onBackPressed and writes the title into the layout's
     * toolbar_title view. It must run after setContentView, because it looks both views up by id.
     */
    void setupToolbar(String title) {
        ImageView ic_back = findViewById(R.id.ic_back);
        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PelveNorRewardsPPOutDetailsActivity.this.onBackPressed();
            }
        });
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the check fails, only the exit dialog is shown: the layout is never set, so every
        // view field stays null and no listener is attached.
        if (AppUtils.checkSecurityStatus(this)) {
            AppUtils.showExitDialog(this, getResources().getString(R.string.msg_alert_root_vpn));
        } else {
            setContentView(R.layout.activity_redeem_out_details_pelvenor);

            aesCipher = new AesCipher(this);
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            setupToolbar("Request");

            // Ads are loaded before the extras are read; neither step depends on the other.
            loadBannerAd(PelveNorRewardsPPOutDetailsActivity.this);
            loadInterstitialAd();

            amount = getIntent().getStringExtra("amount");
            unpaidCoin = getIntent().getStringExtra("unpaidcoin");
            coin = getIntent().getStringExtra("coin");

            usdText = findViewById(R.id.ct_pay_usd);
            coinsText = findViewById(R.id.tv_paycoins);
            emailEdit = findViewById(R.id.et_paypal_email);
            submitButton = findViewById(R.id.btn_submit);

            usdText.setText(amount);
            coinsText.setText(coin);

            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The ad path and the direct path end in the same security recheck and the
                    // same validateAndSubmit call. With an ad loaded, submission waits until the
                    // user dismisses it.
                    if (interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                        interstitialAd.setAdListener(new AbstractAdListener() {
                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                super.onInterstitialDismissed(ad);
                                // Security is checked again at the moment of submission, so a
                                // device that fails gets the exit dialog instead of a request.
                                if (AppUtils.checkSecurityStatus(PelveNorRewardsPPOutDetailsActivity.this)) {
                                    AppUtils.showExitDialog(PelveNorRewardsPPOutDetailsActivity.this, getResources().getString(R.string.msg_alert_root_vpn));
                                } else {
                                    validateAndSubmit();
                                }
                            }
                        });
                    } else {
                        if (AppUtils.checkSecurityStatus(PelveNorRewardsPPOutDetailsActivity.this)) {
                            AppUtils.showExitDialog(PelveNorRewardsPPOutDetailsActivity.this, getResources().getString(R.string.msg_alert_root_vpn));
                        } else {
                            validateAndSubmit();
                        }
                    }
                }
            });
        }
    }

    /**
     * The coin check runs before the email check, so a user who is short of coins sees the coin
     * error even when the email is bad. Example: unpaidcoin "1200" against coin "1000" passes on
     * to the email check, while "800" against "1000" shows "Please check Your Coin..".
     */
    public void validateAndSubmit() {

        // The payout is offered only when the unpaid coin count from the intent is at least the
        // coin cost, as on the Paytm screen. Both extras must parse as numbers, or parseDouble
        // throws here.
        if (Double.parseDouble(unpaidCoin) >= Double.parseDouble(coin)) {
            // isBlank is tested first; the request goes out only when the trimmed text also passes
            // isValidEmail.
            if (AppUtils.isBlank(emailEdit) || !AppUtils.isValidEmail(emailEdit.getText().toString().trim())) {
                AppUtils.showAlert(PelveNorRewardsPPOutDetailsActivity.this, getResources().getString(R.string.msg_alert), "Please enter valid PayPal email");
            } else sendPayoutRequest();
        } else {
            AppUtils.showAlert(PelveNorRewardsPPOutDetailsActivity.this, "Error", "Please check Your Coin..");

        }
    }


    /**
     * Releases both ad objects; the null checks cover an activity that failed the security check,
     * where neither ad object was created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bannerAd != null) {
            bannerAd.destroy();
        }

        if (interstitialAd != null) {
            interstitialAd.destroy();
        }

    }

    /**
     * Finishes on the home item; the call to super still runs for every item, and its result is
     * returned.
     */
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

        // Repeats the security check each time the screen comes back to the foreground, not only
        // when it is created.
        if (AppUtils.checkSecurityStatus(this)) {
            AppUtils.showExitDialog(this, getResources().getString(R.string.msg_alert_root_vpn));
        }
    }

    @Override
    public void onResponse(JSONObject jsonResponse, int from) {
        // Only replies tagged 1, the payout request, are handled. The server's msg is shown in
        // both outcomes. If the status or msg key is missing, the JSONException is caught and only
        // printed, so no alert appears.
        if (from == 1) {
            try {
                if (jsonResponse.getInt("status") == 1) {
                    AppUtils.showAlert(PelveNorRewardsPPOutDetailsActivity.this, getResources().getString(R.string.msg_success), jsonResponse.getString("msg"));
                    emailEdit.setText("");
                } else {
                    AppUtils.showAlert(PelveNorRewardsPPOutDetailsActivity.this, getResources().getString(R.string.msg_alert), jsonResponse.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds a Facebook banner to banner_container before loading it. If the load reports an error,
     * AdHelper.showBanner fills the same container, using the activity passed in.
     */
    private void loadBannerAd(Activity activity) {
        bannerAd = new AdView(this, getResources().getString(R.string.banner_fb), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adContainer.addView(bannerAd);

        AdListener adListener = new AbstractAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                super.onError(ad, adError);
                AdHelper.showBanner(activity, adContainer);
            }
        };

        bannerAd.setAdListener(adListener);
        bannerAd.loadAd();
    }

    /**
     * Returns an encrypted constant; sendPayoutRequest decrypts it with
     * AesCipher.decryptWithContext and passes the result to RewardRequester.sendRequest.
     */
    public String getSecretKey() {
        return "mub0ijYRjlxWGTozgnrhXz1l9lY95DfLaTkdKOlgYYWXI8LHhST205emWnagSUWoTJhT5m/UT39StwKhNQK/Pl8A+AYBzIYfuItOyjud1SY=";
    }

}
