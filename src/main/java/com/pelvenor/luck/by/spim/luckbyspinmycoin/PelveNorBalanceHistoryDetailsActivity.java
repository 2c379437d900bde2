/*
 * Shows one payment request, taken from the static historyItems list of
 * PelveNorBalanceHistoryListActivity at the index passed in the launching intent, and lets an open
 * request be cancelled. onCreate runs the security check first; only if it passes does it inflate
 * the layout, bind views, fill them and start the banner and interstitial ads. A cancel click goes
 * through the interstitial when one is loaded, then submitCancelRequest posts the request id kept
 * in the button tag together with the typed remarks. The reply returns to onResponse under request
 * code 1. On success it sets the refreshPaymentKey preference to true and finishes the activity.
 */
package com.pelvenor.luck.by.spim.luckbyspinmycoin;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.pelvenor.luck.by.spim.R;
import com.pelvenor.luck.by.spim.json.JsonParser;
import com.pelvenor.luck.by.spim.luckbyspinutils.AdHelper;
import com.pelvenor.luck.by.spim.luckbyspinutils.AesCipher;
import com.pelvenor.luck.by.spim.luckbyspinutils.AppUtils;
import com.pelvenor.luck.by.spim.luckbyspinutils.PrefKeys;
import com.pelvenor.luck.by.spim.luckbyspinutils.ResponseListener;
import com.pelvenor.luck.by.spim.luckbyspinutils.RewardRequester;
import com.loopj.android.http.RequestParams;
import com.pelvenor.luck.by.spim.model.BasicResponse;
import com.pelvenor.luck.by.spim.model.PaymentRequest;

import org.json.JSONObject;

public class PelveNorBalanceHistoryDetailsActivity extends AppCompatActivity implements ResponseListener {
    TextView amountText, chargesText, totalText, transferChargeText, typeText, emailText, mobileText, regDateText, solveDateText, transactionDetailText, remarkText;
    TextView shoppingChargeText, shoppingAmountText;
    EditText remarksEditText;
    Button cancelButton;
    LinearLayout solveDateLayout, emailLayout, mobileLayout, shoppingLayout, otherLayout;
    ImageView typeIcon;
    AdView bannerAdView;
    AesCipher aesCipher;
    InterstitialAd interstitialAd;
    Toolbar toolbar;

    /**
     * Added to the parsed amount for the shopping amount line. Nothing shown here changes it from
     * 0, so an amount of "50" displays as "  50.0", since float concatenation keeps the decimal.
     */
    float extraAmount = 0;

    /**
     * Uses findViewById, so it must run after setContentView. The back icon calls onBackPressed
     * rather than finish, so normal back handling applies.
     */
    void setToolbarTitle(String title) {
        ImageView backButton = findViewById(R.id.ic_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView titleView = findViewById(R.id.toolbar_title);
        titleView.setText(title);
    }

    /**
     * The Facebook banner is added to the container before loading. If it reports an error,
     * AdHelper.showBanner fills the same container instead, which is the only use of the activity
     * parameter.
     */
    private void loadBannerAd(Activity activity) {
        bannerAdView = new AdView(this, getResources().getString(R.string.banner_fb), AdSize.BANNER_HEIGHT_50);
        LinearLayout bannerContainer = findViewById(R.id.banner_container);
        bannerContainer.addView(bannerAdView);
        bannerAdView.setAdListener(new AbstractAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                super.onError(ad, adError);
                AdHelper.showBanner(activity, bannerContainer);
            }
        });
        bannerAdView.loadAd();
    }

    /**
     * Relies on the tag that showTransactionDetails puts on cancelButton; the button is only made
     * visible where that tag is set. The endpoint is decrypted on each call. If decryption or
     * sending throws, the trace is printed and nothing is sent, with no message to the user. The
     * reply arrives in onResponse with code 1.
     */
    private void submitCancelRequest() {
        RequestParams params = new RequestParams();
        params.put(PrefKeys.requestIdKey, "" + cancelButton.getTag().toString().trim());
        params.put(PrefKeys.remarksKey, "" + remarksEditText.getText().toString().trim());
        RewardRequester asyncRequest = new RewardRequester(this, this);
        try {
            String strUrl = AesCipher.decryptWithContext(getApiKey(), this);
            asyncRequest.sendRequest(true, strUrl, params, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after setContentView and before showTransactionDetails, which writes into every
     * field bound here. The remark label is underlined by adding UNDERLINE_TEXT_FLAG to its
     * existing paint flags, so other flags are kept.
     */
    private void initViews() {
        typeIcon = findViewById(R.id.iv_type);
        emailLayout = findViewById(R.id.ll_email);
        mobileLayout = findViewById(R.id.ll_mobile);
        solveDateLayout = findViewById(R.id.ll_solvedate);
        typeText = findViewById(R.id.tv_type);
        emailText = findViewById(R.id.tv_email);
        transactionDetailText = findViewById(R.id.tv_tra_detail);
        amountText = findViewById(R.id.tv_amount);
        chargesText = findViewById(R.id.tv_charges);
        totalText = findViewById(R.id.tv_total);
        solveDateText = findViewById(R.id.tv_solve_date);
        transferChargeText = findViewById(R.id.tv_transfer_chr);
        mobileText = findViewById(R.id.tv_mobile);
        regDateText = findViewById(R.id.tv_rgt_date);
        remarkText = findViewById(R.id.tv_remark);
        remarkText.setPaintFlags(remarkText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        shoppingChargeText = findViewById(R.id.tv_shopping_charge);
        shoppingAmountText = findViewById(R.id.tv_shopping_amount);
        otherLayout = findViewById(R.id.ll_other);
        shoppingLayout = findViewById(R.id.ll_shopping);
        remarksEditText = findViewById(R.id.et_remarks);
        cancelButton = findViewById(R.id.btn_cancel_req);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click handler reads interstitialAd, which onCreate creates right after this
                // method. A click can only happen later, so the field is set by then.
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                    // When an ad is ready, it is shown and the cancel request waits until it is
                    // dismissed. The listener is attached after show(), and only dismissal does
                    // any work.
                    interstitialAd.setAdListener(new InterstitialAdListener() {

                        public void onAdLoaded(Ad ad) {

                        }

                        public void onAdClicked(Ad ad) {

                        }

                        // Starts loading the next interstitial for a later click, then sends the
                        // cancel request.
                        public void onInterstitialDismissed(Ad ad) {
                            interstitialAd.loadAd();
                            submitCancelRequest();
                        }

                        public void onLoggingImpression(Ad ad) {

                        }


                        @Override
                        public void onError(Ad ad, AdError adError) {

                        }

                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                        }
                    });
                } else {
                    // No interstitial is ready, so the request is sent at once.
                    submitCancelRequest();
                }
              }
        });
    }

    /**
     * Loading starts here but may finish later. Until it does, isAdLoaded returns false and cancel
     * clicks go straight to submitCancelRequest.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.interstitial_fb));
        interstitialAd.loadAd();
    }

    /**
     * The index defaults to 0 when the intent has no extra. Amount, service charges and bonus must
     * be integer strings, since Integer.parseInt rejects anything else, such as "10.5". A status
     * of "0" hides the solve date and remark views before the closing block may show the remarks
     * field again.
     */
    private void showTransactionDetails() {
        int index = getIntent().getIntExtra(PrefKeys.indexKey, 0);
        PaymentRequest paymentRequest = PelveNorBalanceHistoryListActivity.historyItems.get(index);
        if (paymentRequest.getIsStatus().equalsIgnoreCase("0")) {
            solveDateLayout.setVisibility(View.GONE);
            remarkText.setVisibility(View.GONE);
            remarksEditText.setVisibility(View.GONE);
        } else {
            solveDateLayout.setVisibility(View.VISIBLE);
            remarkText.setVisibility(View.VISIBLE);
            remarksEditText.setVisibility(View.VISIBLE);
        }
        // Type "2" is shown as PayPal with the email row, and "1" as Paytm with the mobile row.
        // Any other type leaves the type text, icon and both rows as the layout defines them.
        if (paymentRequest.getPaymentType().equalsIgnoreCase("2")) {
            typeText.setText("PayPal");
            typeIcon.setImageResource(R.drawable.iv_pay_pal_tra);
            mobileLayout.setVisibility(View.GONE);
            emailLayout.setVisibility(View.VISIBLE);
            emailText.setText(paymentRequest.getEmail());
        } else if (paymentRequest.getPaymentType().equalsIgnoreCase("1")) {
            typeText.setText("Paytm");
            typeIcon.setImageResource(R.drawable.iv_paytm_tra);
            mobileLayout.setVisibility(View.VISIBLE);
            emailLayout.setVisibility(View.GONE);
        }
        // For PayPal the total is amount minus charges, for example 100 and 10 give 90, and the
        // detail line is hidden.
        if (paymentRequest.getPaymentType().equalsIgnoreCase("2")) {
            amountText.setText(paymentRequest.getAmount());
            chargesText.setText(paymentRequest.getServiceCharges());
            int total = Integer.parseInt(paymentRequest.getAmount()) - Integer.parseInt(paymentRequest.getServiceCharges());
            totalText.setText("" + total);
            transactionDetailText.setVisibility(View.GONE);
        } else {
            transactionDetailText.setVisibility(View.VISIBLE);
            amountText.setText("" + paymentRequest.getAmount());
            chargesText.setText("  " + paymentRequest.getServiceCharges());
            int total = Integer.parseInt(paymentRequest.getAmount()) - Integer.parseInt(paymentRequest.getServiceCharges());
            totalText.setText("" + total);
            transactionDetailText.setText("[ " + paymentRequest.getAmount() + " - " + paymentRequest.getServiceCharges() + " ]");
            // A bonus other than "0" replaces both the detail line and the total. For example,
            // amount 100 with bonus 20 shows "[ 100 + 20 ]" and a total of 120, ignoring the
            // charges.
            if (!paymentRequest.getBonusAmount().equals("0")) {
                transactionDetailText.setText("[ " + paymentRequest.getAmount() + " + " + paymentRequest.getBonusAmount() + " ]");
                total = Integer.parseInt(paymentRequest.getAmount()) + Integer.parseInt(paymentRequest.getBonusAmount());
                totalText.setText("" + total);
            }

        }
        // A null mobile number shows a dotted placeholder instead.
        if (paymentRequest.getMobile() != null) {
            mobileText.setText("" + paymentRequest.getMobile().toString());
        } else {
            mobileText.setText(".....");
        }
        regDateText.setText("" + AppUtils.reformatDate(paymentRequest.getTodayDate()));
        solveDateText.setText("" + AppUtils.formatDateTime(paymentRequest.getModified()));
        // The remarks field keeps its layout text when the request has no remarks.
        if (paymentRequest.getRemarks() != null) {
            remarksEditText.setText("" + paymentRequest.getRemarks());
        }
        shoppingAmountText.setText("  " + (Float.parseFloat(paymentRequest.getAmount()) + extraAmount));
        // Type "4" swaps in the shopping layout in place of the regular amount layout.
        if (paymentRequest.getPaymentType().equalsIgnoreCase("4")) {
            shoppingLayout.setVisibility(View.VISIBLE);
            otherLayout.setVisibility(View.GONE);
        } else {
            otherLayout.setVisibility(View.VISIBLE);
            shoppingLayout.setVisibility(View.GONE);
        }
        // Cancelling is offered only for open requests that are not shopping; the tag set here is
        // what submitCancelRequest sends, with the remarks typed into the field shown here.
        if (paymentRequest.getIsStatus().equalsIgnoreCase("0") && !paymentRequest.getPaymentType().equalsIgnoreCase("4")) {
            remarksEditText.setVisibility(View.VISIBLE);
            remarksEditText.setEnabled(true);
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setTag("" + paymentRequest.getId());
        }
    }


    /**
     * When the security check fails, only the exit dialog is shown. No layout is set and no ads
     * are created, which is why onDestroy checks for null. After a pass, the toolbar, initViews
     * and showTransactionDetails must run in this order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils.checkSecurityStatus(this)) {
            String strAlert = getResources().getString(R.string.msg_alert_root_vpn);
            AppUtils.showExitDialog(PelveNorBalanceHistoryDetailsActivity.this, strAlert);
        } else {
            setContentView(R.layout.activity_rewards_details_pelvenor);
            aesCipher = new AesCipher(this);
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            setToolbarTitle("Request Details");
            initViews();
            showTransactionDetails();
            loadBannerAd(this);
            loadInterstitialAd();
        }
    }

    /**
     * Frees both ad objects. Either can be null when the security check failed in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }

    }

    /**
     * The home item finishes the activity, but the item is still passed to the superclass, whose
     * return value is used.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * The check repeats on every resume, so a condition that appears after launch still raises the
     * exit dialog.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (AppUtils.checkSecurityStatus(this)) {
            String strAlert = getResources().getString(R.string.msg_alert_root_vpn);
            AppUtils.showExitDialog(PelveNorBalanceHistoryDetailsActivity.this, strAlert);
        }
    }

    /**
     * Only request code 1 is handled. A non-1 status keeps the screen open and shows the server's
     * message in an alert.
     */
    @Override
    public void onResponse(JSONObject response, int reqCode) {
        if (reqCode == 1) {
            BasicResponse cancelResponse = (new JsonParser()).fromJson(response.toString(), BasicResponse.class);
            if (cancelResponse.getStatus() == 1) {
                AppUtils.putBooleanPref(this, PrefKeys.refreshPaymentKey, true);
                finish();
            } else {
                AppUtils.showAlert(this, getResources().getString(R.string.msg_oops), cancelResponse.getMsg());
            }
        }
    }

    // Encrypted endpoint, decrypted before each request
    public String getApiKey() {
        return "mub0ijYRjlxWGTozgnrhX7Hfm04hi1hjIsSRFw4QNM2C7ie27IRvFNnbJtPyN56q1/ezbdOK124rbgFnjSGWNQ==";
    }
}
