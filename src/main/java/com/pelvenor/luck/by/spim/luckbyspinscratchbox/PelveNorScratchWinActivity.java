/*
 * Shows a scratch card that, once fully scratched, sends the prize amount drawn in advance to a
 * server; the reply stores a timestamp in preferences, and that timestamp locks the card. onCreate
 * draws a random entry of coinRewards, parses the cached login config, builds the views and starts
 * the ad loads. onResume runs checkUnlockState, which either shows the card or hides it behind a
 * lock icon and a one-second countdown to the stored time plus the configured scratch duration in
 * hours. onResponse updates the shown balance and then shows an interstitial if one is ready,
 * trying Facebook first and then StartApp. The win or lose dialog follows when that ad closes, or
 * at once when neither ad is ready. onCreate and onResume first call AppUtils.checkSecurityStatus
 * and show only an exit dialog when it returns true.
 */
package com.pelvenor.luck.by.spim.luckbyspinscratchbox;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cooltechworks.views.ScratchTextView;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.pelvenor.luck.by.spim.R;
import com.pelvenor.luck.by.spim.json.JsonParser;
import com.pelvenor.luck.by.spim.luckbyspinutils.AdDisplayHelper;
import com.pelvenor.luck.by.spim.luckbyspinutils.AdHelper;
import com.pelvenor.luck.by.spim.luckbyspinutils.AesCipher;
import com.pelvenor.luck.by.spim.luckbyspinutils.AppUtils;
import com.pelvenor.luck.by.spim.luckbyspinutils.FacebookAdHelper;
import com.pelvenor.luck.by.spim.luckbyspinutils.PrefKeys;
import com.pelvenor.luck.by.spim.luckbyspinutils.ResponseListener;
import com.pelvenor.luck.by.spim.luckbyspinutils.RewardRequester;
import com.pelvenor.luck.by.spim.model.ConfigResponse;
import com.pelvenor.luck.by.spim.model.TimeResponse;
import com.loopj.android.http.RequestParams;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

/**
 * Serves as its own ResponseListener, so RewardRequester results sent with request code 1 come
 * back to onResponse.
 */
public class PelveNorScratchWinActivity extends AppCompatActivity implements ResponseListener {

    AesCipher aesCipher;
    ImageView backButton;
    ImageView lockIcon;

    TextView countText;

    TextView coinBalanceText;

    LinearLayout timerLayout;

    ConfigResponse config;
    ScratchTextView scratchView;
    /**
     * Lock start time read from preferences in the dateFormat pattern; it stays empty until
     * checkUnlockState finds a saved value, and computeUnlockTime adds the duration to it.
     */
    private String unlockTime = "";

    /**
     * The countdown, computeUnlockTime and onResponse all write and parse the stored timestamp
     * with this one pattern, so a stored string can be read back; parseDate repeats the same
     * pattern literally.
     */
    private String dateFormat = "yyyy-MM-dd HH:mm:ss";
    private Runnable countdownTask;

    /**
     * Prize table of ten entries, three of them 0, so 3 of 10 equally likely draws end in the lose
     * dialog. The chosen entry is both sent to the server and added to the displayed balance.
     */
    int[] coinRewards = {10, 15, 25, 0, 5, 10, 0, 15, 10, 0};
    /**
     * Drawn once in onCreate and fixed after that, so every later use in this activity instance
     * (request, balance, dialog text) reads the same entry.
     */
    int rewardIndex = 0;

    /**
     * Built during construction on the UI thread, so the countdown ticks run there and may touch
     * views.
     */
    private Handler handler = new Handler();

    InterstitialAd interstitialAd;

    StartAppAd startAppAd;

    /**
     * Removing the pending task first keeps only one ticking loop when onResume calls this again.
     * The runnable reposts itself before doing any work, so an exception in parsing is logged and
     * the loop still ticks each second.
     */
    private void startCountdown() {
        handler.removeCallbacks(countdownTask);
        countdownTask = new Runnable() {
            @Override
            public void run() {
                try {
                    handler.postDelayed(this, 1000);

                    SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
                    // Unlock moment = stored start + scratch duration in hours, formatted to a
                    // string by computeUnlockTime and parsed back with the same pattern.
                    Date unlockDate = new Date(sdf.parse(computeUnlockTime(unlockTime)).getTime());

                    Date now = new Date();

                    if (now.after(unlockDate)) {


                        // The runnable has already reposted itself above, so it must be removed
                        // here or it would keep ticking after the card unlocks.
                        handler.removeCallbacks(countdownTask);
                        scratchView.setVisibility(View.VISIBLE);
                        lockIcon.setVisibility(View.GONE);
                        timerLayout.setVisibility(View.GONE);



                    } else {
                        // For 2h 5m 9s left, millis = 7509000: 7509000/3600000 = 2, 7509000/60000
                        // = 125 % 60 = 5, 7509000/1000 = 7509 % 60 = 9, so the text is 02:05:09.
                        // Hours are not wrapped, so 100 or more hours shows three digits.
                        long millis = unlockDate.getTime() - now.getTime();
                        String hms = String.format("%02d", millis / 3600000L)
                                + ":" + String.format("%02d", millis / 60000L % 60L)
                                + ":" + String.format("%02d", millis / 1000L % 60L);
                        countText.setText(hms);

                        // Once the remaining time truncates to zero seconds the activity is
                        // recreated, which runs onCreate again (new rewardIndex, new views) and
                        // then onResume's checkUnlockState.
                        if(countText.getText().toString().trim().equalsIgnoreCase("00:00:00")){

                            recreate();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
        handler.postDelayed(countdownTask, 0);
    }

    /**
     * Must run after config is parsed, because it reads the total coin balance from it. The timer
     * and lock start hidden and the card visible; checkUnlockState later decides the final
     * visibility.
     */
    private void initViews() {

        timerLayout = findViewById(R.id.ll_timer);
        timerLayout.setVisibility(View.GONE);

        countText = findViewById(R.id.tv_count);

        coinBalanceText = findViewById(R.id.tv_total_coin_balance);
        coinBalanceText.setText(""+config.getData().getTotalCoinBalance());


        backButton  = findViewById(R.id.iv_back);
        lockIcon  = findViewById(R.id.iv_lock);
        lockIcon.setVisibility(View.GONE);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        scratchView = (ScratchTextView) findViewById(R.id.scratchTextView);
        scratchView.setVisibility(View.VISIBLE);
        scratchView.setText("Scratch\nCompletely\nto win Coin.");
        // onRevealed fires when the library treats the card as fully scratched, and it is the only
        // trigger for the reward request.
        scratchView.setRevealListener(new ScratchTextView.IRevealListener() {
            @Override
            public void onRevealed(ScratchTextView stv) {
                sendScratchRequest();
            }

            @Override
            public void onRevealPercentChangedListener(ScratchTextView stv, float percent) {

            }
        });
    }

    /**
     * A StartApp interstitial is loaded only if the Facebook one reports an error. Otherwise
     * startAppAd stays null, which onResponse checks before using it.
     */
    private void loadInterstitialAd() {

        interstitialAd = FacebookAdHelper.loadInterstitial(PelveNorScratchWinActivity.this);
        interstitialAd.setAdListener(new AbstractAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                super.onError(ad, adError);
                startAppAd = AdHelper.loadInterstitial(PelveNorScratchWinActivity.this);
            }
        });

    }

    /**
     * A non-empty stored timestamp means the card was played, so it is locked behind the
     * countdown. An empty or missing value leaves the card playable.
     */
    private void checkUnlockState() {
        if (!AppUtils.getStringPrefOrDefault(PelveNorScratchWinActivity.this, PrefKeys.currentDateTimeKey, "").equalsIgnoreCase("")) {

            unlockTime = AppUtils.getStringPrefOrDefault(PelveNorScratchWinActivity.this, PrefKeys.currentDateTimeKey, "");
            timerLayout.setVisibility(View.VISIBLE);
            scratchView.setVisibility(View.GONE);
            lockIcon.setVisibility(View.VISIBLE);

            startCountdown();
        }
        else{
            scratchView.setVisibility(View.VISIBLE);
            lockIcon.setVisibility(View.GONE);
            timerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Uniform draw over every index: nextInt((9 - 0) + 1) + 0 gives 0..9 for the ten-entry table.
     */
    public int pickRandomRewardIndex() {
        int rangeMin = 0;
        int rangeMax = coinRewards.length - 1;

        Random r = new Random();
        int randomValue = r.nextInt((rangeMax - rangeMin) + 1) + rangeMin;

        return randomValue;
    }

    /**
     * Posts the amount at rewardIndex under PrefKeys.scratchWinCoinKey to the URL that
     * AesCipher.decryptWithContext derives from getPayloadKey. Request code 1 is what onResponse
     * matches. If decryption throws, the error is only logged and no request is sent.
     */
    public void sendScratchRequest() {

        RequestParams params = new RequestParams();
        params.put(PrefKeys.scratchWinCoinKey,""+coinRewards[rewardIndex]);

        RewardRequester rewardRequester = new RewardRequester(PelveNorScratchWinActivity.this, this);
        try {
            String url = AesCipher.decryptWithContext(getPayloadKey(),PelveNorScratchWinActivity.this);
            rewardRequester.sendRequest(true, url, params, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the check returns true, no layout is set and the view fields stay null. onResume
        // repeats the same check, so checkUnlockState does not run in that state.
        if(AppUtils.checkSecurityStatus(PelveNorScratchWinActivity.this)){
            AppUtils.showExitDialog(PelveNorScratchWinActivity.this,getResources().getString(R.string.msg_alert_root_vpn));
        }
        else {
            setContentView(R.layout.activity_scratch_win_pelvenor);

            aesCipher = new AesCipher(PelveNorScratchWinActivity.this);

            // Parsed from the cached login JSON. initViews, computeUnlockTime and onResponse all
            // read from it, so it must be set before initViews.
            config = new JsonParser().parse(AppUtils.getStringPref(PelveNorScratchWinActivity.this, PrefKeys.dataLoginKey), ConfigResponse.class);


            rewardIndex = pickRandomRewardIndex();

            initViews();

            loadBannerAd(PelveNorScratchWinActivity.this);
            loadInterstitialAd();
        }

    }




    @Override
    protected void onResume() {
        super.onResume();
        if(AppUtils.checkSecurityStatus(PelveNorScratchWinActivity.this)){
            AppUtils.showExitDialog(PelveNorScratchWinActivity.this,getResources().getString(R.string.msg_alert_root_vpn));
        }
        else {
            checkUnlockState();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Stops the countdown while the activity is not visible; onResume starts it again through
        // checkUnlockState.
        handler.removeCallbacks(countdownTask);
    }

    // Method to parse the String and return a Date object
    public static Date parseDate(String dateString) {
        // Define the date format
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // Returns the parsed date, or null after logging when the text does not match the pattern.
        try {
            // Parse the String into a Date object
            return dateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }


    private void loadBannerAd(Activity activity) {
        AdDisplayHelper.showNativeAd(activity,(LinearLayout) findViewById(R.id.banner_container));
    }


    /**
     * Adds getScratchDuration (parsed as an int) in hours to the stored start; the zero adds leave
     * the other fields unchanged. For example, a start of 10:00:00 with a duration of 24 gives
     * 10:00:00 on the next day.
     */
    public String computeUnlockTime(String unlockTimeStr) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parseDate(unlockTimeStr));
        calendar.add(Calendar.YEAR, 0);
        calendar.add(Calendar.MONTH, 0);
        calendar.add(Calendar.DAY_OF_MONTH, 0);
        calendar.add(Calendar.HOUR, Integer.parseInt(config.getConfigData().getScratchDuration()));
        calendar.add(Calendar.MINUTE, 0);
        calendar.add(Calendar.SECOND, 0);

        Date returnUnlockTime = calendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);

        return sdf.format(returnUnlockTime);
    }

    /**
     * The dialog cannot be cancelled, so only the close button dismisses it. A Facebook native
     * banner is requested alongside it: bindNativeAd fills the dialog on load, and
     * AdHelper.loadNativeBanner fills it on error.
     */
    public void  showResultDialog(boolean isWin, int rewardCoin){

        final Dialog dialog = new Dialog(PelveNorScratchWinActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_lucky_pelvenor);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));

        dialog.setCancelable(false);

        TextView congText = (TextView) dialog.findViewById(R.id.tv_cong);
        ImageView congIcon = (ImageView) dialog.findViewById(R.id.iv_cong);

        if(isWin){
            congIcon.setImageResource(R.drawable.iv_winner);
            congText.setText("You won "+rewardCoin+" Coins");
        }
        else{
            congIcon.setImageResource(R.drawable.iv_thumbs_down);
            congText.setText("Better Luck\n Next Time!");
        }



        Button closeButton = (Button) dialog.findViewById(R.id.btn_close);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        final NativeBannerAd nativeBanner = new NativeBannerAd(PelveNorScratchWinActivity.this, getResources().getString(R.string.native_banner_fb));
        nativeBanner.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                AdHelper.loadNativeBanner(PelveNorScratchWinActivity.this,dialog);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores callbacks for any ad object other than the one requested here.
                if (nativeBanner == null || nativeBanner != ad) {
                    return;
                }
                bindNativeAd(nativeBanner,dialog);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        // request an ad
        nativeBanner.loadAd(NativeAdBase.MediaCacheFlag.ALL);


        // BadTokenException is swallowed so that showing the dialog after the activity's window is
        // gone, for example from an ad-close callback, does not crash.
        try {
            dialog.show();


        } catch (WindowManager.BadTokenException e) {

        }
    }

    /**
     * Inflates the banner layout into the dialog's container and adds the AdChoices view at index
     * 0. It then fills the text views from the ad and registers only the title and call-to-action
     * as clickable, with the icon view passed as the ad icon.
     */
    private void bindNativeAd(NativeBannerAd nativeBanner, Dialog dialog) {
        // Unregister last ad
        nativeBanner.unregisterView();

        // Add the Ad view into the ad container.
        RelativeLayout nativeAdLayout = (RelativeLayout) dialog.findViewById(R.id.native_banner_ad_container);

        LayoutInflater inflater = LayoutInflater.from (PelveNorScratchWinActivity.this);

        // Inflate the Ad view.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_container_pelvenor, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        // Add the AdChoicesView
        RelativeLayout adChoicesContainer = (RelativeLayout) dialog.findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(PelveNorScratchWinActivity.this, nativeBanner, true);
        adChoicesContainer.addView(adChoicesView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = (TextView) dialog.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = (TextView) dialog.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = (TextView) dialog.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = (AdIconView) dialog.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = (Button) dialog.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBanner.getAdCallToAction());
        // INVISIBLE rather than GONE, so the button keeps its space in the layout when the ad has
        // no call to action.
        nativeAdCallToAction.setVisibility(nativeBanner.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBanner.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBanner.getAdSocialContext());
        sponsoredLabel.setText(nativeBanner.getSponsoredTranslation());

        // Title and call-to-action are the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBanner.registerViewForInteraction(
                adView,
                nativeAdIconView,
                clickableViews);
    }

    /**
     * Handles only request code 1. Status 1 means the claim was accepted. On either status the
     * server's current time is saved as the lock start, or the device clock is used when the
     * server time is null.
     */
    @Override
    public void onResponse(JSONObject response, int responseCode) {
        if (responseCode == 1) {
            TimeResponse timeResponse = new JsonParser().parse(response.toString(), TimeResponse.class);

            if (timeResponse.getStatus() == 1) {

                // A missing server time falls back to the device time in the same pattern, so the
                // lock still starts now.
                if (timeResponse.getCurrentDateTime()==null) {
                    SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
                    Date now = new Date();

                    AppUtils.putStringPref(PelveNorScratchWinActivity.this, PrefKeys.currentDateTimeKey, "" + sdf.format(now));
                }
                else{
                    AppUtils.putStringPref(PelveNorScratchWinActivity.this, PrefKeys.currentDateTimeKey, "" + timeResponse.getCurrentDateTime());

                }

                // The displayed balance is the cached config balance plus this prize; config
                // itself is not changed. For example, a cached 100 plus a prize of 15 shows 115.
                int currentCoinBalance = Integer.parseInt(config.getData().getTotalCoinBalance())+coinRewards[rewardIndex];
                coinBalanceText.setText(""+currentCoinBalance);

                // The listener is replaced after show, so the result dialog appears only after the
                // interstitial is dismissed.
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();

                    interstitialAd.setAdListener(new AbstractAdListener() {

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            super.onInterstitialDismissed(ad);

                            if(coinRewards[rewardIndex] == 0 || coinRewards[rewardIndex] == 0){
                                showResultDialog(false,coinRewards[rewardIndex]);
                            }
                            else {
                                scratchView.setText("You win\n"+coinRewards[rewardIndex]+"\n Coin.");
                                showResultDialog(true,coinRewards[rewardIndex]);
                            }
                        }

                    });

                } else {
                    // startAppAd is still null when the Facebook ad never reported an error, and
                    // then the else branch shows the result directly.
                    if(startAppAd!=null&&startAppAd.isReady()) {

                        // The result dialog follows adHidden, that is, after the StartApp ad
                        // closes.
                        startAppAd.showAd(new AdDisplayListener() {
                            @Override
                            public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                                if(coinRewards[rewardIndex] == 0 || coinRewards[rewardIndex] == 0){
                                    showResultDialog(false,coinRewards[rewardIndex]);
                                }
                                else {
                                    scratchView.setText("You win\n"+coinRewards[rewardIndex]+"\n Coin.");
                                    showResultDialog(true,coinRewards[rewardIndex]);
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
                    }
                    else {

                        // No interstitial is ready, so the result is shown immediately.
                        if(coinRewards[rewardIndex] == 0 || coinRewards[rewardIndex] == 0){
                            showResultDialog(false,coinRewards[rewardIndex]);
                        }
                        else {
                            scratchView.setText("You win\n"+coinRewards[rewardIndex]+"\n Coin.");
                            showResultDialog(true,coinRewards[rewardIndex]);

                        }
                    }
                }



            } else {
                // On a rejected claim the time is still stored, checkUnlockState then locks the
                // card, and the server's message is shown.
                if (timeResponse.getCurrentDateTime()==null) {
                    SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
                    Date now = new Date();

                    AppUtils.putStringPref(PelveNorScratchWinActivity.this, PrefKeys.currentDateTimeKey, "" + sdf.format(now));
                }
                else{

                    AppUtils.putStringPref(PelveNorScratchWinActivity.this, PrefKeys.currentDateTimeKey, "" + timeResponse.getCurrentDateTime());

                }
                checkUnlockState();
                AppUtils.showAlert(PelveNorScratchWinActivity.this, "Alert", timeResponse.getMsg());
            }
        }



    }

    // Encrypted request URL, decrypted by AesCipher before use.
    public String getPayloadKey() {

        // Returned unchanged; sendScratchRequest passes it to AesCipher.decryptWithContext
        // together with this activity to get the request URL.
        String encodedStr = "mub0ijYRjlxWGTozgnrhX+sjrc5wrrLCden/2GwwQ0EcABxSfiWPD0KdcHeAN0/jaanfmO6IV8s7FTPAP5BWHirUQ5fLeeFMuLGgsO97cqk=";

        return encodedStr;
    }
}
