/*
 * Shows a redeem screen with up to six payout options, each pairing a dollar amount with a coin
 * cost read from the saved login config, plus the user's current coin balance fetched from the
 * server. onCreate first runs a security check; if it fails, it only shows an exit dialog.
 * Otherwise it binds the views (which also fills the options), loads ads, and then either hides
 * the options or requests the balance, depending on the stored country code. The balance arrives
 * in onResponse under request id 2 and is written into coinsText. Tapping a card opens the details
 * screen with the shown balance, coin cost and amount, after an interstitial when one is loaded.
 */
package com.pelvenor.luck.by.spim.luckbyspinmycoin;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAd;
import com.pelvenor.luck.by.spim.R;
import com.pelvenor.luck.by.spim.json.JsonParser;
import com.pelvenor.luck.by.spim.luckbyspincustomview.PelveNorCustomTextView;
import com.pelvenor.luck.by.spim.luckbyspinutils.AdDisplayHelper;
import com.pelvenor.luck.by.spim.luckbyspinutils.AesCipher;
import com.pelvenor.luck.by.spim.luckbyspinutils.AppUtils;
import com.pelvenor.luck.by.spim.luckbyspinutils.FacebookAdHelper;
import com.pelvenor.luck.by.spim.luckbyspinutils.PrefKeys;
import com.pelvenor.luck.by.spim.luckbyspinutils.ResponseListener;
import com.pelvenor.luck.by.spim.luckbyspinutils.RewardRequester;
import com.loopj.android.http.RequestParams;
import com.pelvenor.luck.by.spim.model.ConfigResponse;
import com.pelvenor.luck.by.spim.model.VideoWatchResponse;

import org.json.JSONObject;

/**
 * Acts as its own ResponseListener, so RewardRequester results for this screen come back to
 * onResponse.
 */
public class PelveNorRewardsPPOutActivity extends AppCompatActivity implements ResponseListener {
    Toolbar toolbar;
    ScrollView mainScroll;
    CardView cardView1,cardView2,cardView3,cardView4,cardView5,cardView6;
    AesCipher aesCipher;
    PelveNorCustomTextView notAvailableText;
    PelveNorCustomTextView coinsText;
    PelveNorCustomTextView amountText1,amountText2,amountText3,amountText4,amountText5,amountText6;
    PelveNorCustomTextView coinText1,coinText2,coinText3,coinText4,coinText5,coinText6;
    /**
     * Index i holds the view for card i+1; bindViews fills both arrays, and populateRewards and
     * the click handlers read them by that same index.
     */
    PelveNorCustomTextView[] amountTexts = new PelveNorCustomTextView[6];
    PelveNorCustomTextView[] coinTexts = new PelveNorCustomTextView[6];
    /**
     * Parsed in onCreate from the saved login data; here it is only used for the country code.
     */
    ConfigResponse configResponse;
    /**
     * Created by loadInterstitialAd before any listener is attached; each click handler checks
     * isAdLoaded before calling show.
     */
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the check reports a problem, the exit dialog is the only thing done: no layout is
        // set, no views are bound and no listeners are attached.
        if (AppUtils.checkSecurityStatus(this)) {
            AppUtils.showExitDialog(this, getResources().getString(R.string.msg_alert_root_vpn));
        } else {
            setContentView(R.layout.activity_redeem_out_pelvenor);
            aesCipher =  new AesCipher(this);
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            setupToolbar("Request");

            // Must run before the country check, because it fills the view fields that the check
            // toggles; it also fills the option texts.
            bindViews();
            loadBannerAd();
            loadInterstitialAd();
            // Parses the same login data that populateRewards already parsed; the country code is
            // copied into the shared static field AppUtils.countryCode.
            configResponse = new JsonParser().fromJson(AppUtils.getStringPref(this, PrefKeys.dataLoginKey), ConfigResponse.class);
            AppUtils.countryCode = configResponse.getData().getCountryCode();
            // Redeem options are hidden for users in "IN"
            if (AppUtils.countryCode.equals("IN")) {
                mainScroll.setVisibility(View.GONE);
                notAvailableText.setVisibility(View.VISIBLE);
            } else {
                mainScroll.setVisibility(View.VISIBLE);
                notAvailableText.setVisibility(View.GONE);
                // Only this branch requests the balance, so in the hidden case coinsText keeps its
                // layout text.
                fetchRewards();
            }

            // The six listeners differ only in the array index they read; card 1 reads index 0.
            // The 'unpaidcoin' extra is whatever coinsText shows, which is the fetched balance
            // only once onResponse has run.
            cardView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                        // In this branch the details screen opens from onInterstitialDismissed, so
                        // navigation waits until the user closes the ad.
                        interstitialAd.setAdListener(new AbstractAdListener() {
                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                super.onInterstitialDismissed(ad);

                                // The Intent is built inside the callback, so the three texts are
                                // read when the ad closes, not when the card was tapped.
                                Intent intent = new Intent(PelveNorRewardsPPOutActivity.this, PelveNorRewardsPPOutDetailsActivity.class);
                                intent.putExtra("unpaidcoin", coinsText.getText().toString().trim());
                                intent.putExtra("coin", coinTexts[0].getText().toString().trim());
                                intent.putExtra("amount", amountTexts[0].getText().toString().trim());
                                startActivity(intent);
                            }
                        });
                    } else {
                        // Without a loaded ad, the details screen opens at once with the same
                        // three extras.
                        Intent intent = new Intent(PelveNorRewardsPPOutActivity.this, PelveNorRewardsPPOutDetailsActivity.class);
                        intent.putExtra("unpaidcoin", coinsText.getText().toString().trim());
                        intent.putExtra("coin", coinTexts[0].getText().toString().trim());
                        intent.putExtra("amount", amountTexts[0].getText().toString().trim());
                        startActivity(intent);
                    }
                }
            });
            // Same flow as the first card, reading index 1.
            cardView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                        interstitialAd.setAdListener(new AbstractAdListener() {
                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                super.onInterstitialDismissed(ad);

                                Intent intent = new Intent(PelveNorRewardsPPOutActivity.this, PelveNorRewardsPPOutDetailsActivity.class);
                                intent.putExtra("unpaidcoin", coinsText.getText().toString().trim());
                                intent.putExtra("coin", coinTexts[1].getText().toString().trim());
                                intent.putExtra("amount", amountTexts[1].getText().toString().trim());
                                startActivity(intent);
                            }
                        });
                    } else {
                        Intent intent = new Intent(PelveNorRewardsPPOutActivity.this, PelveNorRewardsPPOutDetailsActivity.class);
                        intent.putExtra("unpaidcoin", coinsText.getText().toString().trim());
                        intent.putExtra("coin", coinTexts[1].getText().toString().trim());
                        intent.putExtra("amount", amountTexts[1].getText().toString().trim());
                        startActivity(intent);
                    }
                }
            });
            // Same flow, reading index 2.
            cardView3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                        interstitialAd.setAdListener(new AbstractAdListener() {
                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                super.onInterstitialDismissed(ad);

                                Intent intent = new Intent(PelveNorRewardsPPOutActivity.this, PelveNorRewardsPPOutDetailsActivity.class);
                                intent.putExtra("unpaidcoin", coinsText.getText().toString().trim());
                                intent.putExtra("coin", coinTexts[2].getText().toString().trim());
                                intent.putExtra("amount", amountTexts[2].getText().toString().trim());
                                startActivity(intent);
                            }
                        });
                    } else {
                        Intent intent = new Intent(PelveNorRewardsPPOutActivity.this, PelveNorRewardsPPOutDetailsActivity.class);
                        intent.putExtra("unpaidcoin", coinsText.getText().toString().trim());
                        intent.putExtra("coin", coinTexts[2].getText().toString().trim());
                        intent.putExtra("amount", amountTexts[2].getText().toString().trim());
                        startActivity(intent);
                    }
                }
            });
            // Same flow, reading index 3.
            cardView4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                        interstitialAd.setAdListener(new AbstractAdListener() {
                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                super.onInterstitialDismissed(ad);

                                Intent intent = new Intent(PelveNorRewardsPPOutActivity.this, PelveNorRewardsPPOutDetailsActivity.class);
                                intent.putExtra("unpaidcoin", coinsText.getText().toString().trim());
                                intent.putExtra("coin", coinTexts[3].getText().toString().trim());
                                intent.putExtra("amount", amountTexts[3].getText().toString().trim());
                                startActivity(intent);
                            }
                        });
                    } else {
                        Intent intent = new Intent(PelveNorRewardsPPOutActivity.this, PelveNorRewardsPPOutDetailsActivity.class);
                        intent.putExtra("unpaidcoin", coinsText.getText().toString().trim());
                        intent.putExtra("coin", coinTexts[3].getText().toString().trim());
                        intent.putExtra("amount", amountTexts[3].getText().toString().trim());
                        startActivity(intent);
                    }
                }
            });
            // Same flow, reading index 4.
            cardView5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                        interstitialAd.setAdListener(new AbstractAdListener() {
                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                super.onInterstitialDismissed(ad);

                                Intent intent = new Intent(PelveNorRewardsPPOutActivity.this, PelveNorRewardsPPOutDetailsActivity.class);
                                intent.putExtra("unpaidcoin", coinsText.getText().toString().trim());
                                intent.putExtra("coin", coinTexts[4].getText().toString().trim());
                                intent.putExtra("amount", amountTexts[4].getText().toString().trim());
                                startActivity(intent);
                            }
                        });
                    } else {
                        Intent intent = new Intent(PelveNorRewardsPPOutActivity.this, PelveNorRewardsPPOutDetailsActivity.class);
                        intent.putExtra("unpaidcoin", coinsText.getText().toString().trim());
                        intent.putExtra("coin", coinTexts[4].getText().toString().trim());
                        intent.putExtra("amount", amountTexts[4].getText().toString().trim());
                        startActivity(intent);
                    }
                }
            });
            // Same flow, reading index 5.
            cardView6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                        interstitialAd.setAdListener(new AbstractAdListener() {
                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                super.onInterstitialDismissed(ad);

                                Intent intent = new Intent(PelveNorRewardsPPOutActivity.this, PelveNorRewardsPPOutDetailsActivity.class);
                                intent.putExtra("unpaidcoin", coinsText.getText().toString().trim());
                                intent.putExtra("coin", coinTexts[5].getText().toString().trim());
                                intent.putExtra("amount", amountTexts[5].getText().toString().trim());
                                startActivity(intent);
                            }
                        });
                    } else {
                        Intent intent = new Intent(PelveNorRewardsPPOutActivity.this, PelveNorRewardsPPOutDetailsActivity.class);
                        intent.putExtra("unpaidcoin", coinsText.getText().toString().trim());
                        intent.putExtra("coin", coinTexts[5].getText().toString().trim());
                        intent.putExtra("amount", amountTexts[5].getText().toString().trim());
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * The banner goes into the banner_container view of this layout; AdDisplayHelper does the
     * loading.
     */
    private void loadBannerAd() {
        LinearLayout adContainer = findViewById(R.id.banner_container);
        AdDisplayHelper.showBanner(this, adContainer);
    }

    private void loadInterstitialAd() {
        interstitialAd = FacebookAdHelper.loadInterstitial(this);
    }

    /**
     * Sends request id 2 with empty params; the second argument is getSecretKey() decrypted with
     * this context. Any exception, from decryption or sending, is printed and dropped, so the
     * balance stays unset and no alert is shown.
     */
    private void fetchRewards() {
        RequestParams params = new RequestParams();
        RewardRequester requester = new RewardRequester(this, this);
        try {
            requester.sendRequest(true, AesCipher.decryptWithContext(getSecretKey(),this), params, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The title goes into a TextView inside the toolbar layout, and the back icon there calls
     * onBackPressed instead of relying on the action bar's home item.
     */
    void setupToolbar(String title) {
        ImageView icBack = findViewById(R.id.ic_back);
        icBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        TextView tvTitle = findViewById(R.id.toolbar_title);
        tvTitle.setText(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home closes the screen; the call still falls through to super.
        if(id== android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Must run after setContentView, since every lookup is against that layout. It ends by calling
     * populateRewards, which depends on the arrays filled just above.
     */
    public void bindViews() {
        mainScroll = findViewById(R.id.sv_main);
        cardView1 = findViewById(R.id.cv_1);
        cardView2 = findViewById(R.id.cv_2);
        cardView3 = findViewById(R.id.cv_3);
        cardView4 = findViewById(R.id.cv_4);
        cardView5 = findViewById(R.id.cv_5);
        cardView6 = findViewById(R.id.cv_6);
        notAvailableText = findViewById(R.id.ct_not_available);
        coinsText = findViewById(R.id.tv_coins);
        amountText1 = findViewById(R.id.ct_usd1);
        amountText2 = findViewById(R.id.ct_usd2);
        amountText3 = findViewById(R.id.ct_usd3);
        amountText4 = findViewById(R.id.ct_usd4);
        amountText5 = findViewById(R.id.ct_usd5);
        amountText6 = findViewById(R.id.ct_usd6);
        amountTexts[0] = amountText1;
        amountTexts[1] = amountText2;
        amountTexts[2] = amountText3;
        amountTexts[3] = amountText4;
        amountTexts[4] = amountText5;
        amountTexts[5] = amountText6;
        coinText1 = findViewById(R.id.ct_coin1);
        coinText2 = findViewById(R.id.ct_coin2);
        coinText3 = findViewById(R.id.ct_coin3);
        coinText4 = findViewById(R.id.ct_coin4);
        coinText5 = findViewById(R.id.ct_coin5);
        coinText6 = findViewById(R.id.ct_coin6);
        coinTexts[0] = coinText1;
        coinTexts[1] = coinText2;
        coinTexts[2] = coinText3;
        coinTexts[3] = coinText4;
        coinTexts[4] = coinText5;
        coinTexts[5] = coinText6;
        populateRewards();
    }

    public void populateRewards() {
        JsonParser parser = new JsonParser();
        ConfigResponse config = parser.fromJson(AppUtils.getStringPref(PelveNorRewardsPPOutActivity.this, PrefKeys.dataLoginKey), ConfigResponse.class);
        // The option list comes from the config part of the saved login data, not from the balance
        // response.
        String data = config.getConfigData().getPaypalSpinAmountList();
        // Entries look like "amount=coins" and are separated by "xxx"
        String[] entries = data.split("xxx");
        // The loop writes to amountTexts[i], so the list may hold at most six entries; with fewer
        // entries, the remaining cards keep their layout text.
        for (int i = 0; i < entries.length; i++) {
            // Every entry must hold an "=", or parts[1] throws. For example "5=5000" shows "Get $5"
            // and "5000".
            String[] parts = entries[i].split("=");
            // The click handlers later pass this full text as the 'amount' extra, prefix included,
            // so an entry "5=5000" sends "Get $5".
            amountTexts[i].setText("Get $" + parts[0]);
            coinTexts[i].setText(parts[1]);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the onCreate check on every return to the screen; here the dialog is shown over
        // a screen that is already built.
        if (AppUtils.checkSecurityStatus(this)) {
            AppUtils.showExitDialog(this, getResources().getString(R.string.msg_alert_root_vpn));
        }
    }

    @Override
    public void onResponse(JSONObject jsonObject, int requestId) {
        // Only request id 2, the one fetchRewards sends, is handled; responses with any other id
        // are ignored.
        if (requestId == 2) {
            JsonParser parser = new JsonParser();
            VideoWatchResponse balanceResponse = parser.fromJson(jsonObject.toString(), VideoWatchResponse.class);
            // Status 1 writes the balance as plain text, so a balance of 1200 shows as "1200". Any
            // other status shows the server message in an alert and leaves coinsText unchanged.
            if (balanceResponse.getStatus() == 1) {
                coinsText.setText("" + balanceResponse.getData().getCurrentCoinBalance());
            } else {
                AppUtils.showAlert(this, getResources().getString(R.string.msg_oops), balanceResponse.getMsg());
            }
        }
    }
    /**
     * Returns a fixed encoded string that fetchRewards decrypts through AesCipher before passing
     * the result to RewardRequester.
     */
    public String getSecretKey(){
        String key = "mub0ijYRjlxWGTozgnrhXxsxyTcWq3yzsvBhq5JXe2L1I57kZTXG1ObQXgw2WMpdiOdVtxm28ipCg4M4+CuBuA==";
        return key;
    }
}
