/*
 * Lets the user scratch one card, shows an ad, then offers to claim the coins or double them by
 * watching a rewarded video. The box number, coin amount and user box id come from the intent.
 * Revealing the card shows a Facebook interstitial, a StartApp fallback or no ad, and then the
 * double-point dialog. That dialog ends in exactly one reward request: close sends a plain claim,
 * while the Unity video's finish callback sends either a double claim or a plain one. The server
 * reply arrives in onResponse, which shows the win dialog, and closing the win dialog finishes the
 * activity.
 */
package com.pelvenor.luck.by.spim.luckbyspinscratchbox;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cooltechworks.views.ScratchTextView;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.pelvenor.luck.by.spim.R;
import com.pelvenor.luck.by.spim.json.JsonParser;
import com.pelvenor.luck.by.spim.luckbyspincustomview.PelveNorCustomButton;
import com.pelvenor.luck.by.spim.luckbyspincustomview.PelveNorCustomTextView;
import com.pelvenor.luck.by.spim.luckbyspinutils.AdDisplayHelper;
import com.pelvenor.luck.by.spim.luckbyspinutils.AesCipher;
import com.pelvenor.luck.by.spim.luckbyspinutils.FacebookAdHelper;
import com.pelvenor.luck.by.spim.luckbyspinutils.PrefKeys;
import com.pelvenor.luck.by.spim.luckbyspinutils.AdUtils;
import com.pelvenor.luck.by.spim.luckbyspinutils.AppUtils;
import com.pelvenor.luck.by.spim.luckbyspinutils.ResponseListener;
import com.pelvenor.luck.by.spim.luckbyspinutils.AdHelper;
import com.pelvenor.luck.by.spim.luckbyspinutils.RewardRequester;
import com.loopj.android.http.RequestParams;
import com.pelvenor.luck.by.spim.model.ConfigResponse;
import com.pelvenor.luck.by.spim.model.TimeResponse;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MediationMetaData;
import com.unity3d.ads.metadata.MetaData;
import com.unity3d.services.core.log.DeviceLog;
import com.unity3d.services.core.misc.Utilities;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PelveNorScratchOpenActivity extends AppCompatActivity implements ResponseListener {
    ScratchTextView scratchView;
    ImageView lockIcon,backButton;
    String boxNo,boxCoin,userBoxId;
    StartAppAd startAppAd;
    /**
     * Coins parsed from the "box_coin" extra. 0 decides the losing text, and it is doubled for the
     * double-claim result.
     */
    int coinAmount=0;
    PelveNorScratchOpenActivity activityRef;
    /**
     * Unity placement passed to isReady/show. The ready callback only ever writes the same
     * "rewardedVideo" value back.
     */
    private String rewardedPlacementId = "rewardedVideo";
    ConfigResponse responseModel;
    AesCipher aesCipher;
    AdView bannerAd;
    InterstitialAd interstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils.checkSecurityStatus(this)) {
            AppUtils.showExitDialog(PelveNorScratchOpenActivity.this, getResources().getString(R.string.msg_alert_root_vpn));
        } else {
            setContentView(R.layout.activity_scratchbox_open_pelvenor);
            // Kept so the anonymous listeners can pass this activity to UnityAds.show.
            activityRef = this;
        AdsListener adsListener=new AdsListener();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(false);
        }
        // The listener is registered before initialize so the ready and finish callbacks reach
        // AdsListener.
        UnityAds.setListener(adsListener);
        UnityAds.setDebugMode(false);
        MediationMetaData mediationMetaData = new MediationMetaData(this);
        mediationMetaData.setName("mediationPartner");
        mediationMetaData.setVersion("v12345");
        mediationMetaData.commit();

        MetaData debugMetaData = new MetaData(this);
        debugMetaData.set("test.debugOverlayEnabled", false);
        debugMetaData.commit();

        // The test-mode flag comes from AdUtils.testMode; the listener is passed again here.
        UnityAds.initialize(activityRef, getString(R.string.unity_project_id), adsListener, AdUtils.testMode);

            aesCipher = new AesCipher(PelveNorScratchOpenActivity.this);
            responseModel = new JsonParser().fromJson(AppUtils.getStringPref(PelveNorScratchOpenActivity.this, PrefKeys.dataLoginKey), ConfigResponse.class);
            boxCoin = getIntent().getStringExtra("box_coin");
            boxNo = getIntent().getStringExtra("box_no");
            userBoxId = getIntent().getStringExtra("user_box_id");
            // A null or empty extra counts as 0 coins; a non-numeric one makes parseInt throw.
            if (boxCoin != null && !boxCoin.equals("")) {
                coinAmount = Integer.parseInt(boxCoin);
            } else {
                coinAmount = 0;
            }
            initViews();
            loadBanner(this);
            // Runs after initViews; the reveal listener reads interstitialAd only when the user
            // finishes scratching.
            initInterstitial();
        }
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        lockIcon = (ImageView) findViewById(R.id.iv_lock);
        lockIcon.setVisibility(View.GONE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        scratchView = (ScratchTextView) findViewById(R.id.scratchTextView);
        scratchView.setVisibility(View.VISIBLE);
        scratchView.setText("Scratch\nComplete Card\nto win Coin.");
        // Each of the three ad routes ends the same way: 0 coins shows the losing dialog,
        // otherwise the card text is updated and the winning dialog shown.
        scratchView.setRevealListener(new ScratchTextView.IRevealListener() {
            @Override
            public void onRevealed(final ScratchTextView scratchTextView) {
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();

                    // Set after show, this listener replaces the one from initInterstitial, so the
                    // dialog follows dismissal and the StartApp error fallback no longer applies.
                    interstitialAd.setAdListener(new AbstractAdListener() {
                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            super.onInterstitialDismissed(ad);
                            if (coinAmount == 0) {
                                showDoublePointDialog(false, coinAmount);
                            } else {
                                scratchView.setText("You win\n" + coinAmount + "\n Coin.");
                                showDoublePointDialog(true, coinAmount);
                            }
                        }
                    });
                } else {
                    // startAppAd is only assigned when the Facebook interstitial fails to load, so
                    // this route exists only after that error.
                    if (startAppAd != null && startAppAd.isReady()) {
                        startAppAd.showAd(new AdDisplayListener() {
                            @Override
                            public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                                if (coinAmount == 0) {
                                    showDoublePointDialog(false, coinAmount);
                                } else {
                                    scratchView.setText("You win\n" + coinAmount + "\n Coin.");
                                    showDoublePointDialog(true, coinAmount);
                                }
                            }

                            @Override
                            public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {

                            }

                            @Override
                            public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {

                            }

                            @Override
                            public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {

                            }
                        });
                    } else {
                        // With no ad ready, the dialog is shown straight away.
                        if (coinAmount == 0) {
                            showDoublePointDialog(false, coinAmount);
                        } else {
                            scratchView.setText("You win\n" + coinAmount + "\n Coin.");
                            showDoublePointDialog(true, coinAmount);
                        }
                    }
                }
            }

            @Override
            public void onRevealPercentChangedListener(ScratchTextView scratchTextView, float v) {
            }
        });
    }

    private void initInterstitial() {
        // If loading fails, onError loads a StartApp interstitial as the fallback used by the
        // reveal listener.
        interstitialAd = FacebookAdHelper.loadInterstitial(this);
        interstitialAd.setAdListener(new AbstractAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                super.onError(ad, adError);
                startAppAd = AdHelper.loadInterstitial(PelveNorScratchOpenActivity.this);
            }
        });
    }


    /**
     * Plain claim: is_double_coin is "0" and request code 1, which onResponse maps to the single
     * amount.
     */
    public void sendScratchWin() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("user_box_id", userBoxId);
        requestParams.put("box_no", boxNo);
        requestParams.put("is_double_coin", "0");
        requestParams.put("box_coin", boxCoin);
        RewardRequester requester = new RewardRequester(this, this);
        try {
            // The decrypted target has "box_open_time" replaced by "user_scratch_win_task" before
            // sending. Any exception is only printed, so no request goes out and no dialog
            // follows.
            requester.sendRequest(true, AesCipher.decryptWithContext(getApiKey(), this).replace("box_open_time","user_scratch_win_task"), requestParams, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Double claim: is_double_coin is "1" and request code 2. The decrypted target is sent without
     * the replacement applied to the plain claim.
     */
    public void sendDoubleCoin() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("user_box_id", userBoxId);
        requestParams.put("is_double_coin","1");
        requestParams.put("box_no", boxNo);
        requestParams.put("box_coin", boxCoin);
        RewardRequester requester = new RewardRequester(this, this);
        try {
            requester.sendRequest(true, AesCipher.decryptWithContext(getApiKey(), this), requestParams, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives Unity Ads events; its finish callback is what sends the reward request after the
     * double button plays a video.
     */
    private class AdsListener implements IUnityAdsListener {
         @Override
        public void onUnityAdsReady(final String rewardedPlacementId1) {
            DeviceLog.debug("onUnityAdsReady: " + rewardedPlacementId1);
            Utilities.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the "rewardedVideo" placement is recorded; other ready placements are
                    // ignored.
                    switch (rewardedPlacementId1) {
                        case "rewardedVideo":
                            rewardedPlacementId = rewardedPlacementId1;
                            break;

                    }
                }
            });
        }

        @Override
        public void onUnityAdsFinish(final String rewardedPlacementId1, final UnityAds.FinishState finishState) {
            // Only a fully watched video earns the double claim; a skipped or failed one falls
            // back to the plain claim, so each finish sends one request.
            if (finishState == UnityAds.FinishState.COMPLETED) {
                sendDoubleCoin();
            } else {
                sendScratchWin();
            }

        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
            DeviceLog.debug("onUnityAdsError: " + error + " - " + message);
        }

        @Override
        public void onUnityAdsStart(String zoneId) {
            DeviceLog.debug("onUnityAdsStart: " + zoneId);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null checks cover the case where the security check stopped onCreate before any ad was
        // created.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppUtils.checkSecurityStatus(this)) {
            AppUtils.showExitDialog(PelveNorScratchOpenActivity.this, getResources().getString(R.string.msg_alert_root_vpn));
        }
    }

    private void loadBanner(Activity activity) {
        LinearLayout bannerContainer = (LinearLayout) findViewById(R.id.banner_container);
        AdDisplayHelper.showNativeAd(activity,bannerContainer);
    }

    /**
     * Built as non-cancelable, so the user must press close (plain claim) or double (video).
     */
    public void showDoublePointDialog(boolean win, int amount) {
        final Dialog doubleDialog = new Dialog(PelveNorScratchOpenActivity.this);
        doubleDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        doubleDialog.setContentView(R.layout.dialog_scratchbox_doublepoint_pelvenor);
        doubleDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        doubleDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        doubleDialog.setCancelable(false);
        TextView tv_win_amount = (TextView) doubleDialog.findViewById(R.id.tv_cong);
        ImageView iv_icon = (ImageView) doubleDialog.findViewById(R.id.iv_cong);
        ImageView imgv_double = (ImageView) doubleDialog.findViewById(R.id.imgv_double);
        // Both outcomes use the same icon; only the text differs.
        if (win) {
            iv_icon.setImageResource(R.drawable.iv_scratch_card_box);
            tv_win_amount.setText("You won " + amount + " Coins");
        } else {
            iv_icon.setImageResource(R.drawable.iv_scratch_card_box);
            tv_win_amount.setText("Better Luck\n Next Time!");
        }
        TextView tv_close = (PelveNorCustomTextView) doubleDialog.findViewById(R.id.btn_close);
        // Loads a Facebook native banner into the dialog; on error AdHelper.loadNativeBanner fills
        // the dialog instead.
        final NativeBannerAd nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.native_banner_fb));
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                AdHelper.loadNativeBanner(PelveNorScratchOpenActivity.this, doubleDialog);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The identity check binds only when the callback is for this dialog's own ad.
                if (nativeBannerAd != null && nativeBannerAd == ad) {
                    bindNativeAd(nativeBannerAd, doubleDialog);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        nativeBannerAd.loadAd(NativeBannerAd.MediaCacheFlag.ALL);

        // Close dismisses the dialog, destroys its ad and sends the plain claim; the result comes
        // back through onResponse with code 1.
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (doubleDialog != null && doubleDialog.isShowing()) {
                    doubleDialog.dismiss();
                }
                nativeBannerAd.destroy();
                sendScratchWin();
            }
        });

        imgv_double.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The video plays only when Unity reports the placement ready. Otherwise a toast
                // appears and the dialog stays open, so close is still available.
                if (UnityAds.isReady(rewardedPlacementId)) {
                    UnityAds.show(activityRef, rewardedPlacementId);
                    nativeBannerAd.destroy();
                    if (doubleDialog != null && doubleDialog.isShowing()) {
                        doubleDialog.dismiss();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Double Not available Please Collect it", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // A BadTokenException, thrown when the activity window is no longer valid, is swallowed
        // and the dialog is simply not shown.
        try {
            doubleDialog.show();
        }catch (WindowManager.BadTokenException e){}
    }
    /**
     * Shared by both dialogs, so each dialog layout must contain the native ad container,
     * AdChoices container and ad view ids looked up here. The ad layout is inflated and added
     * before the lookups, which go through the dialog so they find the inflated children.
     */
    private void bindNativeAd(NativeBannerAd nativeBannerAd, Dialog doubleDialog) {
        // Unregister last ad
        nativeBannerAd.unregisterView();

        RelativeLayout nativeAdContainer = (RelativeLayout)
                doubleDialog.findViewById(R.id.native_banner_ad_container);
        LinearLayout adView = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.native_banner_ad_container_pelvenor, nativeAdContainer, false);
        nativeAdContainer.addView(adView);

        RelativeLayout adChoiceslayout = (RelativeLayout)
                doubleDialog.findViewById(R.id.ad_choices_container);
        // Add the AdChoices icon
        AdChoicesView adChoicesView = new AdChoicesView(this, nativeBannerAd, true);
        adChoiceslayout.addView(adChoicesView, 0);

        // Create native UI using the ad metadata.
        TextView adTitle = (TextView) doubleDialog.findViewById(R.id.native_ad_title);
        TextView adSocialContext = (TextView) doubleDialog.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = (TextView) doubleDialog.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIcon = (AdIconView) doubleDialog.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = (Button) doubleDialog.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        adTitle.setText(nativeBannerAd.getAdvertiserName());
        adSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(adTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeBannerAd.registerViewForInteraction(
                adView, nativeAdIcon, clickableViews);
    }

    @Override
    public void onResponse(JSONObject response, int requestCode) {
        // Status 1 means success. Code 1 shows the single amount and code 2 the doubled one, for
        // example 25 coins shows 50. Any other status shows the server's message in an alert.
        if (requestCode == 1) {
            TimeResponse timeResponse = new JsonParser().fromJson(response.toString(), TimeResponse.class);
            if (timeResponse.getStatus() == 1) {
                showWinDialog(true, "" + coinAmount);
            } else {
                AppUtils.showAlert(PelveNorScratchOpenActivity.this, "Alert", timeResponse.getMsg());

            }
        }
        if (requestCode == 2) {
            TimeResponse timeResponse = new JsonParser().fromJson(response.toString(), TimeResponse.class);
            if (timeResponse.getStatus() == 1) {
                showWinDialog(true, "" + (coinAmount * 2));
            } else {
                AppUtils.showAlert(PelveNorScratchOpenActivity.this, "Alert", timeResponse.getMsg());

            }
        }
    }

    /**
     * With win false, the icon and amount text keep whatever the layout defines. Closing this
     * dialog finishes the activity.
     */
    public void showWinDialog(boolean win, String amountWin) {
        final Dialog winDialog = new Dialog(PelveNorScratchOpenActivity.this);
        winDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        winDialog.setContentView(R.layout.dialog_boxpoint_pelvenor);
        winDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        winDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        winDialog.setCancelable(false);
        ImageView iv_icon = (ImageView) winDialog.findViewById(R.id.iv_cong);
        TextView tv_win_amount = (TextView) winDialog.findViewById(R.id.tv_cong);
        TextView tv_morespin = (TextView) winDialog.findViewById(R.id.tv_morespin);
        TextView tv_coins = (TextView) winDialog.findViewById(R.id.tv_coins);
        final Button closeButton = (PelveNorCustomButton) winDialog.findViewById(R.id.btn_close);
        final NativeBannerAd nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.native_banner_fb));
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (nativeBannerAd != null && nativeBannerAd == ad) {
                    bindNativeAd(nativeBannerAd, winDialog);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // Unlike the double-point dialog, this load has no cache flag and an error is ignored,
        // leaving the ad area empty.
        nativeBannerAd.loadAd();

        if (win) {
            iv_icon.setImageResource(R.drawable.iv_scratch_card_box);
            tv_win_amount.setText("You won " + amountWin + " Coins");
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                nativeBannerAd.destroy();
                if (winDialog != null && winDialog.isShowing()) {
                    winDialog.dismiss();
                }finish();

            }
        });

        winDialog.show();
    }

    /**
     * Returns the fixed string that both reward senders pass to AesCipher.decryptWithContext to
     * get their request target.
     */
    public String getApiKey() {
        return "mub0ijYRjlxWGTozgnrhX9cyeAIY+O6CA6S/MZRpnfE1Tbi7enEdn9w3el6AxTsrfnF9BfJd3I2mPjlzgK7UgA==";
    }
}
