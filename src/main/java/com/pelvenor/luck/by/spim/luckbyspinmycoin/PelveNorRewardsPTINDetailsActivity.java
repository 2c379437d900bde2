/*
 * Shows one coin package, chosen on PelveNorRewardsPTINActivity by its index into that activity's
 * static coinPackages, and submits a payout for it to a mobile number. Once the security check
 * passes, onCreate fills either a bonus summary or a regular summary with gateway charges, and
 * loads a Facebook banner and interstitial. A submit tap disables the button and calls
 * validateAndSubmit. That method compares the static balance with the package's coin cost and
 * checks the mobile field. It then shows the interstitial if it is loaded, and sends a request
 * tagged 1 after the ad is dismissed, or at once when none is loaded. onResponse re-enables the
 * button and shows the server's msg.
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

public class PelveNorRewardsPTINDetailsActivity extends AppCompatActivity implements ResponseListener {

    Toolbar toolbar;
    /**
     * Index into PelveNorRewardsPTINActivity.coinPackages, read from the "index" extra in
     * onCreate.
     */
    int selectedIndex;

    LinearLayout bonusLayout, regularLayout;
    PelveNorCustomTextView payUsdText, regularAmountText, amountText, gstText, finalAmountText, finalBonusAmountText, bonusText;
    PelveNorCustomEditText mobileEdit;
    PelveNorCustomButton submitButton;

    AesCipher aesCipher;
    TextView chargesText;

    // Facebook ads variables
    AdView bannerAd;
    InterstitialAd interstitialAd;

    /**
     * Sends the package's amount and coin and the trimmed mobile number with request code 1. The
     * package is read from the shared list when this runs, so whichever list is current at that
     * moment is used.
     */
    private void submitPayout() {
        RequestParams params = new RequestParams();
        RewardRequester requester = new RewardRequester(this, this);
        params.put("amount", PelveNorRewardsPTINActivity.coinPackages.get(selectedIndex).getAmount());
        params.put("mobile", mobileEdit.getText().toString().trim());
        params.put("coin", PelveNorRewardsPTINActivity.coinPackages.get(selectedIndex).getCoin());

        try {
            // The second argument is decrypted from getSecretKey; any exception from decrypting or
            // sending is only printed.
            requester.sendRequest(true, AesCipher.decryptWithContext(getSecretKey(), this), params, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadInterstitialAd() {
        interstitialAd = FacebookAdHelper.loadInterstitial(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (AppUtils.checkSecurityStatus(this)) {
            AppUtils.showExitDialog(this, getResources().getString(R.string.msg_alert_root_vpn));
        } else {
            setContentView(R.layout.activity_request_in_details_pelvenor);

            aesCipher = new AesCipher(this);

            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            setupToolbar("Request");

            // The index points into PelveNorRewardsPTINActivity.coinPackages; -1 means no index
            // was passed. In that case the summary is left empty, but submitting still reads
            // coinPackages at -1 and throws.
            selectedIndex = getIntent().getIntExtra("index", -1);
            bonusLayout = findViewById(R.id.ll_bonus);
            regularLayout = findViewById(R.id.ll_regular);
            payUsdText = findViewById(R.id.ct_pay_usd);
            regularAmountText = findViewById(R.id.ct_amount);
            amountText = findViewById(R.id.ct_amount_);
            gstText = findViewById(R.id.ct_gst);
            finalAmountText = findViewById(R.id.ct_final_amount_tv);
            finalBonusAmountText = findViewById(R.id.ct_final_amount_with_bomus);
            bonusText = findViewById(R.id.ct_bonus);
            mobileEdit = findViewById(R.id.et_mobile);
            submitButton = findViewById(R.id.btn_submit);
            chargesText = findViewById(R.id.txt_charges);

            loadBannerAd(PelveNorRewardsPTINDetailsActivity.this);
            loadInterstitialAd();

            // Example: amount 100 with bonus 20 shows the bonus layout with "Extra 20" and a final
            // amount of 100 + 20 = 120, while bonus 0 shows the regular layout with the amount
            // alone.
            if (selectedIndex != -1) {
                payUsdText.setText("Get Your " + PelveNorRewardsPTINActivity.coinPackages.get(selectedIndex).getAmount());
                if (PelveNorRewardsPTINActivity.coinPackages.get(selectedIndex).getBonus() > 0) {
                    bonusLayout.setVisibility(View.VISIBLE);
                    regularLayout.setVisibility(View.GONE);
                    amountText.setText("" + PelveNorRewardsPTINActivity.coinPackages.get(selectedIndex).getAmount());
                    bonusText.setText("Extra " + PelveNorRewardsPTINActivity.coinPackages.get(selectedIndex).getBonus());

                    finalBonusAmountText.setText("" + (PelveNorRewardsPTINActivity.coinPackages.get(selectedIndex).getAmount() + PelveNorRewardsPTINActivity.coinPackages.get(selectedIndex).getBonus()));
                } else {
                    bonusLayout.setVisibility(View.GONE);
                    regularLayout.setVisibility(View.VISIBLE);
                    regularAmountText.setText("" + PelveNorRewardsPTINActivity.coinPackages.get(selectedIndex).getAmount());
                    // The charges text is always written in the regular branch but is only made
                    // visible when gst is above 0. For example, gst 2 shows "2% Gateway Charges";
                    // with gst 0 the view keeps the visibility the layout gives it.
                    if (PelveNorRewardsPTINActivity.coinPackages.get(selectedIndex).getGst() > 0) {
                        chargesText.setVisibility(View.VISIBLE);
                    }
                    chargesText.setText(PelveNorRewardsPTINActivity.coinPackages.get(selectedIndex).getGst() + "% Gateway Charges");
                }
            }
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Disabled first to block repeat taps. Each validation failure and every
                    // onResponse call enable it again.
                    submitButton.setEnabled(false);
                    validateAndSubmit();
                }
            });
        }
    }

    /**
     * Compares the static balance fetched by the list screen with the package's coin cost,
     * converted to a double through its string form. Example: a balance of 1500 against a cost of
     * 1000 passes, while a balance of 0, as before any balance reply arrives, fails unless the
     * cost is also 0.
     */
    public void validateAndSubmit() {
        if (PelveNorRewardsPTINActivity.balance >= Double.parseDouble("" + PelveNorRewardsPTINActivity.coinPackages.get(selectedIndex).getCoin())) {
            // Only blankness is checked here; the number's format is left to the server.
            if (AppUtils.isBlank(mobileEdit)) {
                AppUtils.showAlert(PelveNorRewardsPTINDetailsActivity.this, getResources().getString(R.string.msg_alert), "Please enter valid Mobile Number");
                submitButton.setEnabled(true);
            } else{
                // With an ad loaded, the request waits for the ad to be dismissed and for a
                // security recheck; without one, submitPayout runs at once.
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                    interstitialAd.setAdListener(new AbstractAdListener() {
                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            super.onInterstitialDismissed(ad);
                            if (AppUtils.checkSecurityStatus(PelveNorRewardsPTINDetailsActivity.this)) {
                                AppUtils.showExitDialog(PelveNorRewardsPTINDetailsActivity.this, getResources().getString(R.string.msg_alert_root_vpn));
                            } else {
                                submitPayout();
                            }
                        }
                    });
                } else {
                    submitPayout();
                }
            }
        } else {
            AppUtils.showAlert(PelveNorRewardsPTINDetailsActivity.this, "Error", "Please check Your Coin..");
            submitButton.setEnabled(true);
        }
    }

    /**
     * Releases the banner and the interstitial; both are null when the security check failed in
     * onCreate.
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

        // Repeats the security check each time the screen returns to the foreground.
        if (AppUtils.checkSecurityStatus(this)) {
            AppUtils.showExitDialog(this, getResources().getString(R.string.msg_alert_root_vpn));
        }


    }

    /**
     * Wires the layout's back icon to onBackPressed and sets the title text view. It must run
     * after setContentView.
     */
    void setupToolbar(String title) {
        ImageView ic_back = findViewById(R.id.ic_back);
        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PelveNorRewardsPTINDetailsActivity.this.onBackPressed();
            }
        });
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText(title);
    }

    /**
     * Adds a Facebook banner to banner_container and loads it. If the load fails,
     * AdHelper.showBanner fills the same container.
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

    @Override
    public void onResponse(JSONObject jsonResponse, int from) {
        // Re-enabled before the code check, so any reply, whatever its tag, frees the button.
        submitButton.setEnabled(true);

        if (from == 1) {
            try {
                // On status 1 the mobile field is cleared after the success alert. A missing
                // status or msg key is only printed, with no alert.
                if (jsonResponse.getInt("status") == 1) {
                    AppUtils.showAlert(PelveNorRewardsPTINDetailsActivity.this, getResources().getString(R.string.msg_success), jsonResponse.getString("msg"));
                    mobileEdit.setText("");
                } else {
                    AppUtils.showAlert(PelveNorRewardsPTINDetailsActivity.this, getResources().getString(R.string.msg_alert), jsonResponse.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns an encrypted constant that submitPayout decrypts with AesCipher.decryptWithContext
     * before passing it to RewardRequester.sendRequest.
     */
    public String getSecretKey() {
        return "mub0ijYRjlxWGTozgnrhXz1l9lY95DfLaTkdKOlgYYWXI8LHhST205emWnagSUWoyHMYoENeUPdpVm4qYylKxJKm0h09UOxP5Ypkvlazu1w=";
    }
}
