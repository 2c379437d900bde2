/*
 * Runs a lucky-wheel screen where the user spends spins counted by the server to win the coin
 * amounts shown on ten wheel slices. onCreate parses the stored login JSON into session, builds
 * the slices from one of two configured value lists chosen by country, and wires the views. Each
 * onResume asks the server for the balance and remaining spins (flag 1). A Play tap spins the
 * wheel to a slice from getRandomSlice, sometimes after an interstitial ad. The wheel calls
 * LuckyRoundItemSelected when it stops, which records the prize and opens a result dialog; its OK
 * button starts the between-spin countdown and reports the spin (flag 2), and onResponse copies
 * either reply into spinCount, userId and the balance texts.
 */
package com.pelvenor.luck.by.spim.pelvenor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.pelvenor.luck.by.spim.R;
import com.pelvenor.luck.by.spim.json.JsonParser;
import com.pelvenor.luck.by.spim.luckbyspinutils.AdDisplayHelper;
import com.pelvenor.luck.by.spim.luckbyspinutils.AesCipher;
import com.pelvenor.luck.by.spim.luckbyspinutils.AppUtils;
import com.pelvenor.luck.by.spim.luckbyspinutils.FacebookAdHelper;
import com.pelvenor.luck.by.spim.luckbyspinutils.PrefKeys;
import com.pelvenor.luck.by.spim.luckbyspinutils.ResponseListener;
import com.pelvenor.luck.by.spim.luckbyspinutils.RewardRequester;
import com.pelvenor.luck.by.spim.model.ConfigResponse;
import com.pelvenor.luck.by.spim.model.SpinInfoResponse;
import com.loopj.android.http.RequestParams;
import com.pelvenor.luck.by.spim.wheel.WheelItem;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import rubikstudio.library.LuckyWheelView;

/**
 * Serves as both the wheel's selection listener and the ResponseListener that RewardRequester
 * calls back; onResponse tells the replies apart by the flag each request was sent with.
 */
public class PelveNorSpinWheelActivity extends AppCompatActivity implements LuckyWheelView.LuckyRoundItemSelectedListener, ResponseListener {

    LuckyWheelView wheelView;
    List<WheelItem> wheelItems;
    TextView playText;
    LinearLayout playLayout;
    TextView remainingText;
    TextView coinBalanceText;
    TextView moreSpinText;
    private ImageView giftIcon;
    ImageView backIcon;
    ToggleButton soundToggle;
    ConfigResponse session;
    /**
     * Spins left, as last reported in onResponse. Zero or less makes a Play tap open the
     * watch-video dialog instead of spinning, and startCountdown stores a timestamp when it is
     * exactly zero.
     */
    int spinCount = 0;
    /**
     * Sent with every spin update in requestSpin. extraSpinFlag becomes 1 before each spin,
     * bonusLuckFlag becomes 1 when the +1 slice is hit, and videoRewardSpins is set to 0 after
     * each result; the first two go back to 0 only once the server accepts the update.
     */
    int extraSpinFlag = 0, videoRewardSpins = 0, bonusLuckFlag = 0;
    String userId = "";
    /**
     * Coin label of the slice just won, or "0" for the +1 slice; sent as the earned amount, then
     * cleared after a successful update.
     */
    String lastPrize = "";
    /**
     * Server value that the gift icon and more-spin link pass on to PelveNorGiftSpinActivity; it
     * stays "0" until the first flag 1 reply arrives.
     */
    String isVideoShow = "0";

    InterstitialAd interstitialAd;
    LinearLayout watchVideoLayout, noMoreSpinLayout;
    AdView bannerAd;

    /**
     * Delay between spins, in seconds; startCountdown fills it from config each time it runs.
     */
    long countdownSeconds = 0;
    CountDownTimer countDownTimer = null;
    TextView countText;
    AesCipher aesCipher;
    /**
     * Counts Play taps that spin. It runs 0 to 1 to 2, the tap that finds 2 resets it to 0 and the
     * increment after leaves 1, so an ad is tried on taps 3, 5, 7 and so on.
     */
    int adCounter = 0;
    String videoFlag = "0";

    MediaPlayer winSound = null;
    MediaPlayer spinSound;

    /**
     * Set right after the interstitial is shown, so the onResume that follows its closing returns
     * early and skips the security check and the flag 1 refresh.
     */
    boolean resumingFromAd = false;

    /**
     * Read from the is_unity_video_watch key of the flag 1 reply and forwarded to
     * PelveNorGiftSpinActivity; it keeps its old value when the key is missing.
     */
    String isUnityVideoWatch = "0";

    /**
     * Pattern for the timestamp that startCountdown stores under earnMoreSpinKey when no spins are
     * left.
     */
    private String dateFormatPattern = "yyyy-MM-dd HH:mm:ss";

    /**
     * Reports a finished spin with today's date, the user id, the coin label won and the three
     * spin values; the reply comes back to onResponse with flag 2. The second argument to
     * sendRequest is produced by decrypting getKeySecondary with AesCipher, and any exception is
     * only printed, so a failed send leaves the flags set and spinCount unchanged.
     */
    private void requestSpin() {
        RequestParams requestParams = new RequestParams();
        RewardRequester requester = new RewardRequester(PelveNorSpinWheelActivity.this, PelveNorSpinWheelActivity.this);
        requestParams.put(PrefKeys.todayDateKey, AppUtils.getCurrentDate());
        requestParams.put(PrefKeys.taskIdKey, userId);
        requestParams.put(PrefKeys.coinEarnKey, lastPrize);
        requestParams.put(PrefKeys.spinKey, extraSpinFlag + "");
        requestParams.put(PrefKeys.spinWinKey, bonusLuckFlag + "");
        requestParams.put(PrefKeys.videoSpinKey, videoRewardSpins + "");
        try {
            requester.sendRequest(true, AesCipher.decryptWithContext(getKeySecondary(), this), requestParams, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens a prompt offering more luck through a video. Yes opens PelveNorGiftSpinActivity with
     * the user id and is_unity_video_watch, but with no isVideoShowKey extra, unlike the gift icon
     * and more-spin link; No only dismisses. It is reached from a Play tap with no spins left and
     * from the watch-video layout.
     */
    private void showWatchVideoDialog() {
        final Dialog dialog = new Dialog(PelveNorSpinWheelActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_finish_pelvenor);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Back presses and outside taps cannot close the dialog, so the user must press one of its
        // two buttons.
        dialog.setCancelable(false);

        TextView tvLable = (TextView) dialog.findViewById(R.id.tv_lable);
        tvLable.setText("watch video for getting more luck");
        Button btnOk = (Button) dialog.findViewById(R.id.btn_ok);
        btnOk.setText("Yes");
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent i = new Intent(getApplicationContext(), PelveNorGiftSpinActivity.class);
                i.putExtra("is_unity_video_watch", isUnityVideoWatch);
                i.putExtra(PrefKeys.taskIdKey, userId);
                startActivity(i);

            }
        });

        Button btnNo = (Button) dialog.findViewById(R.id.btn_later);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Binds the views and their listeners. It must run after setContentView, and after session is
     * parsed, because the Play listener reads session through getRandomSlice.
     */
    private void initViews() {
        playLayout = (LinearLayout) findViewById(R.id.ll_play);
        playText = (TextView) findViewById(R.id.tv_play);
        remainingText = (TextView) findViewById(R.id.tv_total_remaining);
        coinBalanceText = (TextView) findViewById(R.id.tv_total_coin_balance);
        moreSpinText = (TextView) findViewById(R.id.tv_more_spin);
        // ORs in the underline bit so that the paint flags already set stay in place.
        moreSpinText.setPaintFlags(moreSpinText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        moreSpinText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PelveNorSpinWheelActivity.this, PelveNorGiftSpinActivity.class);
                intent.putExtra(PrefKeys.isVideoShowKey, isVideoShow);
                intent.putExtra(PrefKeys.taskIdKey, userId);
                intent.putExtra("is_unity_video_watch", isUnityVideoWatch);
                startActivity(intent);
            }
        });
        giftIcon = (ImageView) findViewById(R.id.iv_gift);
        giftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PelveNorSpinWheelActivity.this, PelveNorGiftSpinActivity.class);
                intent.putExtra(PrefKeys.isVideoShowKey, isVideoShow);
                intent.putExtra(PrefKeys.taskIdKey, userId);
                intent.putExtra("is_unity_video_watch", isUnityVideoWatch);
                startActivity(intent);
            }
        });
        backIcon = (ImageView) findViewById(R.id.iv_back);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        wheelView = (LuckyWheelView) findViewById(R.id.luckyWheel);

        soundToggle = (ToggleButton) findViewById(R.id.sound);
        // Sound is on when no preference is stored. Each change is saved at once and is read again
        // at every spin and every win.
        soundToggle.setChecked(AppUtils.getBooleanPref(PelveNorSpinWheelActivity.this, PrefKeys.ivSoundKey, true));
        soundToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                AppUtils.putBooleanPref(PelveNorSpinWheelActivity.this, PrefKeys.ivSoundKey, b);
            }
        });


        wheelView.setLuckyRoundItemSelectedListener(this);
        // One spin player is created here, reused for every spin and released in onDestroy.
        spinSound = MediaPlayer.create(this, R.raw.spin);

        // adCounter is still 0 while the screen is built, so the interstitial is created and
        // starts loading here.
        if (adCounter == 0) {
            loadInterstitialAd();
        }

        playLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a count of zero or below the wheel never turns; the video dialog is offered
                // instead.
                if (spinCount <= 0) {

                    showWatchVideoDialog();

                } else {
                    // every third spin waits for the interstitial, if one is loaded
                    if (adCounter == 2) {
                        // Resetting before the increment below makes adCounter 1 after this tap,
                        // not 0, which sets the two-tap spacing of later ads.
                        adCounter = 0;
                        if (interstitialAd.isAdLoaded()) {
                            interstitialAd.show();
                            // Must be set before the ad covers the screen so that the resume after
                            // it is skipped.
                            resumingFromAd = true;

                            // The listener is attached after show() and spins only on dismissal,
                            // so the wheel starts once the user is back on this screen. The ad is
                            // reloaded there for the next turn.
                            interstitialAd.setAdListener(new AbstractAdListener() {
                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    super.onInterstitialDismissed(ad);
                                    FacebookAdHelper.reloadInterstitial(interstitialAd);
                                    if (soundToggle.isChecked()) {
                                        spinSound.start();
                                    }
                                    extraSpinFlag = 1;
                                    wheelView.startLuckyWheelWithTargetIndex(getRandomSlice());
                                }
                            });

                        } else {
                            // With no ad ready the spin goes ahead at once, and the ad cycle still
                            // restarts from this tap.
                            if (soundToggle.isChecked()) {
                                spinSound.start();
                            }
                            extraSpinFlag = 1;
                            wheelView.startLuckyWheelWithTargetIndex(getRandomSlice());
                        }
                    } else {
                        if (soundToggle.isChecked()) {
                            spinSound.start();
                        }
                        extraSpinFlag = 1;
                        wheelView.startLuckyWheelWithTargetIndex(getRandomSlice());
                    }
                    // Runs for every spinning tap, including the ones that showed an ad.
                    adCounter++;
                }

            }
        });
    }

    /**
     * Creates the interstitial and starts loading it only while adCounter is 0; the ad unit id
     * comes from string resources.
     */
    private void loadInterstitialAd() {
        if (adCounter == 0) {
            interstitialAd = new InterstitialAd(this,
                    getResources().getString(R.string.interstitial_fb));
            interstitialAd.loadAd();
        }
    }

    /**
     * Splits the configured Indian coin values on "xxx" and builds ten slices, alternating gold
     * and red, all with the dollar icon. The config string needs at least ten segments or the
     * indexing throws. List positions 0 to 9 are what LuckyRoundItemSelected reads after lowering
     * the wheel's index by one.
     */
    private void loadIndianWheelItems() {
        String[] items = session.getConfigData().getSpinWheelCoinValueIndian().split("xxx");
        wheelItems = new ArrayList<>();
        WheelItem wheelItem = new WheelItem();
        wheelItem.label = items[0];
        wheelItem.imageResId = R.drawable.iv_dollar;
        wheelItem.color = getResources().getColor(R.color.gold_spin);
        wheelItems.add(wheelItem);

        WheelItem wheelItem1 = new WheelItem();
        wheelItem1.label = items[1];
        wheelItem1.imageResId = R.drawable.iv_dollar;
        wheelItem1.color = getResources().getColor(R.color.red_spin);
        wheelItems.add(wheelItem1);

        WheelItem wheelItem2 = new WheelItem();
        wheelItem2.label = items[2];
        wheelItem2.imageResId = R.drawable.iv_dollar;
        wheelItem2.color = getResources().getColor(R.color.gold_spin);
        wheelItems.add(wheelItem2);

        WheelItem wheelItem3 = new WheelItem();
        wheelItem3.label = items[3];
        wheelItem3.imageResId = R.drawable.iv_dollar;
        wheelItem3.color = getResources().getColor(R.color.red_spin);
        wheelItems.add(wheelItem3);

        WheelItem wheelItem4 = new WheelItem();
        wheelItem4.label = items[4];
        wheelItem4.imageResId = R.drawable.iv_dollar;
        wheelItem4.color = getResources().getColor(R.color.gold_spin);
        wheelItems.add(wheelItem4);


        WheelItem wheelItem5 = new WheelItem();
        wheelItem5.label = items[5];
        wheelItem5.imageResId = R.drawable.iv_dollar;
        wheelItem5.color = getResources().getColor(R.color.red_spin);
        wheelItems.add(wheelItem5);


        WheelItem wheelItem6 = new WheelItem();
        wheelItem6.label = items[6];
        wheelItem6.imageResId = R.drawable.iv_dollar;
        wheelItem6.color = getResources().getColor(R.color.gold_spin);
        wheelItems.add(wheelItem6);


        WheelItem wheelItem7 = new WheelItem();
        wheelItem7.label = items[7];
        wheelItem7.imageResId = R.drawable.iv_dollar;
        wheelItem7.color = getResources().getColor(R.color.red_spin);
        wheelItems.add(wheelItem7);


        WheelItem wheelItem8 = new WheelItem();
        wheelItem8.label = items[8];
        wheelItem8.imageResId = R.drawable.iv_dollar;
        wheelItem8.color = getResources().getColor(R.color.gold_spin);
        wheelItems.add(wheelItem8);


        WheelItem wheelItem9 = new WheelItem();
        wheelItem9.label = items[9];
        wheelItem9.imageResId = R.drawable.iv_dollar;
        wheelItem9.color = getResources().getColor(R.color.red_spin);
        wheelItems.add(wheelItem9);

        // Hands the finished list to the wheel view, which draws the slices in list order.
        wheelView.setData(wheelItems);

    }

    /**
     * Same ten-slice layout as loadIndianWheelItems, fed from the outside coin values instead;
     * only the value list differs.
     */
    private void loadOutsideWheelItems() {
        String[] items = session.getConfigData().getSpinWheelCoinValueOutside().split("xxx");

        wheelItems = new ArrayList<>();
        WheelItem wheelItem = new WheelItem();
        wheelItem.label = items[0];
        wheelItem.imageResId = R.drawable.iv_dollar;
        wheelItem.color = getResources().getColor(R.color.gold_spin);
        wheelItems.add(wheelItem);

        WheelItem wheelItem1 = new WheelItem();
        wheelItem1.label = items[1];
        wheelItem1.imageResId = R.drawable.iv_dollar;
        wheelItem1.color = getResources().getColor(R.color.red_spin);
        wheelItems.add(wheelItem1);

        WheelItem wheelItem2 = new WheelItem();
        wheelItem2.label = items[2];
        wheelItem2.imageResId = R.drawable.iv_dollar;
        wheelItem2.color = getResources().getColor(R.color.gold_spin);
        wheelItems.add(wheelItem2);

        WheelItem wheelItem3 = new WheelItem();
        wheelItem3.label = items[3];
        wheelItem3.imageResId = R.drawable.iv_dollar;
        wheelItem3.color = getResources().getColor(R.color.red_spin);
        wheelItems.add(wheelItem3);

        WheelItem wheelItem4 = new WheelItem();
        wheelItem4.label = items[4];
        wheelItem4.imageResId = R.drawable.iv_dollar;
        wheelItem4.color = getResources().getColor(R.color.gold_spin);
        wheelItems.add(wheelItem4);


        WheelItem wheelItem5 = new WheelItem();
        wheelItem5.label = items[5];
        wheelItem5.imageResId = R.drawable.iv_dollar;
        wheelItem5.color = getResources().getColor(R.color.red_spin);
        wheelItems.add(wheelItem5);


        WheelItem wheelItem6 = new WheelItem();
        wheelItem6.label = items[6];
        wheelItem6.imageResId = R.drawable.iv_dollar;
        wheelItem6.color = getResources().getColor(R.color.gold_spin);
        wheelItems.add(wheelItem6);


        WheelItem wheelItem7 = new WheelItem();
        wheelItem7.label = items[7];
        wheelItem7.imageResId = R.drawable.iv_dollar;
        wheelItem7.color = getResources().getColor(R.color.red_spin);
        wheelItems.add(wheelItem7);


        WheelItem wheelItem8 = new WheelItem();
        wheelItem8.label = items[8];
        wheelItem8.imageResId = R.drawable.iv_dollar;
        wheelItem8.color = getResources().getColor(R.color.gold_spin);
        wheelItems.add(wheelItem8);


        WheelItem wheelItem9 = new WheelItem();
        wheelItem9.label = items[9];
        wheelItem9.imageResId = R.drawable.iv_dollar;
        wheelItem9.color = getResources().getColor(R.color.red_spin);
        wheelItems.add(wheelItem9);

        // Replaces whatever slices the wheel showed before with the outside list.
        wheelView.setData(wheelItems);

    }

    /**
     * Greys out and disables Play for the configured delay, then restores it. It runs after every
     * flag 1 reply and after every result dialog closes.
     */
    @SuppressLint("NewApi")
    private void startCountdown() {
        playLayout.setBackground(getResources().getDrawable(R.drawable.iv_play_bg_grey));
        playLayout.setClickable(false);
        // An empty delay falls back to 10 seconds; any other value must parse as a long, so "30"
        // gives a 30-second wait.
        if (session.getConfigData().getSpinBetweenDelayTime().equalsIgnoreCase("")) {
            countdownSeconds = 10;
        } else {
            countdownSeconds = Long.parseLong(session.getConfigData().getSpinBetweenDelayTime());
        }
        // Cancelling the earlier timer keeps two timers from rewriting the button at once.
        if (countDownTimer != null)
            countDownTimer.cancel();
        // With no spins left, the first timestamp is kept, since it is written only while the
        // stored value is empty; with spins left the stored value is cleared.
        if (spinCount == 0) {
            DateFormat formatter = new SimpleDateFormat(dateFormatPattern);
            Date date = new Date();
            String earnMoreDateString = AppUtils.getStringPrefOrDefault(PelveNorSpinWheelActivity.this, PrefKeys.earnMoreSpinKey, "");
            if (earnMoreDateString.equals("")) {
                AppUtils.putStringPref(PelveNorSpinWheelActivity.this, PrefKeys.earnMoreSpinKey, "" + formatter.format(date));
            }
        } else {
            AppUtils.putStringPref(PelveNorSpinWheelActivity.this, PrefKeys.earnMoreSpinKey, "");
        }
        // Counts down countdownSeconds * 1000 milliseconds with a tick every 1000.
        countDownTimer = new CountDownTimer(countdownSeconds * 1000, 1000) {
            @SuppressLint("NewApi")
            @Override
            public void onFinish() {
                playLayout.setClickable(true);
                playText.setText("Play");
                playLayout.setBackground(getResources().getDrawable(R.drawable.iv_play_bg));
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Shows the whole seconds left after "00:", so 7500 ms remaining reads "00:7".
                playText.setText("00:" + millisUntilFinished / 1000);
                // spinCount is read on every tick. Once no spins remain, including when a later
                // flag 2 reply lowers it to 0, the button is re-enabled at once and a tap leads to
                // the video dialog.
                if (spinCount == 0) {
                    countDownTimer.onFinish();
                }
            }
        }.start();
    }

    // Picks the target slice, nudged away from certain slices depending on the configured wheel mode.
    public int getRandomSlice() {
        // nextInt(8) + 1 gives 1 to 8, a one-based slice index that LuckyRoundItemSelected shifts
        // back by one.
        Random random = new Random();
        int randomNumber = random.nextInt(8) + 1;
        // The mode comes from config and must not be null, because a switch on a null string
        // throws; "0" and any unmatched value keep the roll as it is.
        String wheelMode = session.getConfigData().getSpinWheelRandomeType();
        switch (wheelMode) {
            case "0":
                break;
            // In mode 1 a roll of 3 becomes 4, so the third slice is never the target and the
            // fourth gets a 2 in 8 chance.
            case "1":
                if (randomNumber == 9) {
                    randomNumber = randomNumber - 1;
                }
                if (randomNumber == 3) {
                    randomNumber = randomNumber + 1;
                }
                break;
            // In mode 2 a roll of 2 becomes 1, so the second slice is never the target and the
            // first gets a 2 in 8 chance.
            case "2":
                if (randomNumber == 2) {
                    randomNumber = randomNumber - 1;
                }
                if (randomNumber == 10) {
                    randomNumber = randomNumber + 1;
                }
                break;
        }
        return randomNumber;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the security check reports a problem, the method returns before setContentView, so
        // this instance has no views, session or listeners.
        if (AppUtils.checkSecurityStatus(this)) {

            AppUtils.showExitDialog(PelveNorSpinWheelActivity.this, getResources().getString(R.string.msg_alert_root_vpn));
            return;
        }
        setContentView(R.layout.activity_luckywheel_pelvenor);

        // Built from this activity's context before any request is sent.
        aesCipher = new AesCipher(PelveNorSpinWheelActivity.this);

        // The login JSON must already be saved; the session parsed from it supplies the wheel
        // values, the delay, the random mode and the bonus coins.
        String json = AppUtils.getStringPref(this, PrefKeys.dataLoginKey);
        session = new JsonParser().fromJson(json, ConfigResponse.class);

        watchVideoLayout = (LinearLayout) findViewById(R.id.ll_watchvideo);
        noMoreSpinLayout = (LinearLayout) findViewById(R.id.ll_nomorespin);
        countText = (TextView) findViewById(R.id.tv_count);

        // Runs after the three lookups above and after session exists, as initViews needs.
        initViews();

        String countryList = session.getConfigData().getCountryCodeForMoreCoinWheel();
        videoFlag = session.getConfigData().getVideoType();

        // The user's country code is kept in a static field on AppUtils, where other code can read
        // it.
        AppUtils.countryCode = session.getData().getCountryCode();
        // A list of "0" decides by country alone: code IN gets the Indian values, and any other or
        // null code gets the outside values.
        if (countryList.equals("0")) {
            if (AppUtils.countryCode != null && AppUtils.countryCode.equals("IN")) {
                loadIndianWheelItems();
            } else {
                loadOutsideWheelItems();
            }
        } else if (countryList.equals("") || countryList.equals(null) || countryList.length() == 0) {
            // An empty list falls back to the Indian values.
            loadIndianWheelItems();
        } else {
            // Otherwise the list is split on "xxxx", and a listed country gets the outside values:
            // with "USxxxxGB", code GB loads the outside values and IN loads the Indian ones.
            String[] countryArray = countryList.split("xxxx");
            if (countryArray.length == 0) {
                loadIndianWheelItems();
            } else {
                int countryListed = 0;
                for (int i = 0; i < countryArray.length; i++) {
                    if (countryArray[i].equals(AppUtils.countryCode)) {
                        countryListed = 1;
                        break;
                    } else {
                        countryListed = 0;
                    }
                }

                if (countryListed == 1) {
                    loadOutsideWheelItems();
                } else {
                    loadIndianWheelItems();
                }
            }
        }

        // The banner is requested on every creation, independent of the wheel set chosen.
        loadBannerAd(this);
        watchVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showWatchVideoDialog();
            }
        });
    }

    /**
     * Cancels the timer and frees the ads and both players, so no tick or sound runs against a
     * destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null)
            countDownTimer.cancel();

        if (interstitialAd != null)
            interstitialAd.destroy();

        if (bannerAd != null)
            bannerAd.destroy();

        if (spinSound != null)
            spinSound.release();

        if (winSound != null)
            winSound.release();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home button closes the screen the same way the back icon does.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Consumes the flag set when the ad was shown, so only the one resume after the ad is
        // skipped.
        if (resumingFromAd) {
            resumingFromAd = false;
            return;
        }

        resumingFromAd = false;

        // The security check repeats on every resume, not only at creation.
        if (AppUtils.checkSecurityStatus(this)) {

            AppUtils.showExitDialog(PelveNorSpinWheelActivity.this, getResources().getString(R.string.msg_alert_root_vpn));
            return;
        }

        // Refreshes the balance, remaining spins and user id. The reply arrives as flag 1 and
        // starts the countdown.
        RequestParams requestParams = new RequestParams();
        RewardRequester requester = new RewardRequester(PelveNorSpinWheelActivity.this, PelveNorSpinWheelActivity.this);
        requestParams.put(PrefKeys.todayDateKey, AppUtils.getCurrentDate());
        try {
            // The argument here comes from decrypting getKeyPrimary, while requestSpin uses
            // getKeySecondary.
            requester.sendRequest(true, AesCipher.decryptWithContext(getKeyPrimary(), this), requestParams, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the banner to banner_container before loading it; if loading fails,
     * AdDisplayHelper.showBanner is given the same container.
     */
    private void loadBannerAd(final Activity activity) {
        bannerAd = new AdView(activity, getResources().getString(R.string.banner_fb), AdSize.BANNER_HEIGHT_50);
        final LinearLayout bannerContainer = (LinearLayout) findViewById(R.id.banner_container);
        bannerContainer.addView(bannerAd);
        bannerAd.setAdListener(new AbstractAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                super.onError(ad, adError);
                AdDisplayHelper.showBanner(activity, bannerContainer);
            }
        });
        bannerAd.loadAd();
    }

    @Override
    public void LuckyRoundItemSelected(int index) {
        // The wheel's index is lowered by one before the lookup, so an index of 1 reads
        // wheelItems.get(0).
        index=index-1;
        // The previous win player is released before being replaced. With sound off it becomes
        // null, so showResultDialog plays nothing.
        if (winSound != null)
            winSound.release();
        // The "+1" slice counts as luck, not coins: lastPrize is "0" and bonusLuckFlag is 1 for
        // the next update.
        if (wheelItems.get(index).label.equalsIgnoreCase("+1")) {
            if (soundToggle.isChecked()) {
                winSound = MediaPlayer.create(PelveNorSpinWheelActivity.this, R.raw.winning);
            } else {
                winSound = null;
            }
            lastPrize = "0";
            videoRewardSpins = 0;
            bonusLuckFlag = 1;
            // The current balance text is passed as count, so it must hold a whole number for the
            // sum at the end of showResultDialog.
            showResultDialog(true, coinBalanceText.getText().toString(), true, false);
        } else {
            if (soundToggle.isChecked()) {
                winSound = MediaPlayer.create(PelveNorSpinWheelActivity.this, R.raw.winning);
            } else {
                winSound = null;
            }
            // Any other slice's label becomes the prize reported to the server and shown in the
            // title.
            lastPrize = wheelItems.get(index).label;
            videoRewardSpins = 0;
            showResultDialog(true, coinBalanceText.getText().toString(), false, false);
        }

    }

    /**
     * Builds the result dialog. won picks the winner or thumbs-down art and title, wonLuck
     * replaces the title with the luck message, and showLuckCount shows the configured luck count;
     * count is the balance text shown in tv_coins.
     */
    public void showResultDialog(boolean won, String count, boolean wonLuck, boolean showLuckCount) {
        final Dialog dialog = new Dialog(PelveNorSpinWheelActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_lucky_pelvenor);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(false);

        ImageView ivCong = (ImageView) dialog.findViewById(R.id.iv_cong);
        TextView tvCong = (TextView) dialog.findViewById(R.id.tv_cong);
        final TextView tvMoreSpin = (TextView) dialog.findViewById(R.id.tv_morespin);
        TextView tvCoins = (TextView) dialog.findViewById(R.id.tv_coins);
        Button btnOk = (Button) dialog.findViewById(R.id.btn_close);

        final RelativeLayout nativeBannerAdContainer =(RelativeLayout) dialog.findViewById(R.id.native_banner_ad_container);

        // Loads a native banner ad into the dialog's own container.
        FacebookAdHelper.loadNativeBanner(this,nativeBannerAdContainer);

        if (won) {
            ivCong.setImageResource(R.drawable.iv_winner);
            tvCong.setText("You won " + lastPrize + " Coins");
        } else {
            ivCong.setImageResource(R.drawable.iv_thumbs_down);
            tvCong.setText("Better Luck\n Next Time!");
        }

        // Checked after won so that its title replaces the "You won ... Coins" text.
        if (wonLuck) {
            tvCong.setVisibility(View.VISIBLE);
            tvCong.setText("Congratulation");
            tvMoreSpin.setVisibility(View.VISIBLE);
            tvMoreSpin.setText("You won 1 luck");
        }

        if (showLuckCount) {
            tvMoreSpin.setVisibility(View.VISIBLE);
            tvMoreSpin.setText("You can get luck(" + session.getConfigData().getLuckCount() + ")");
        }

        tvCoins.setText(count + "");
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses, starts the countdown with the current spinCount, then reports the
                // spin; the reply updates spinCount later, and onTick picks up the new value.
                dialog.dismiss();
                startCountdown();
                requestSpin();
            }
        });

        // A BadTokenException thrown by show() is caught and ignored, so when the window can no
        // longer host a dialog the result simply does not appear.
        try {
            if (winSound != null) {
                winSound.start();
            }
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
        }
        // After showing, the coin text becomes count plus the session's bonus coins; "120" and "5"
        // show "125", and text that is not a whole number throws NumberFormatException here.
        String bonusCoin = session.getData().getBonusCoins();
        String newCoins = "" + (Integer.parseInt(count) + Integer.parseInt(bonusCoin));
        tvCoins.setText(newCoins + "");



    }

    @Override
    public void onResponse(JSONObject jsonObject, int flag) {
        // Flag 1 answers the spin-info load from onResume. A reply with status 1 fills the
        // balance, spins, user id and video values; any other status shows the server message.
        if (flag == 1) {
            JsonParser parser = new JsonParser();
            SpinInfoResponse response = parser.fromJson(jsonObject.toString(), SpinInfoResponse.class);
            if (response.getStatus() == 1) {
                coinBalanceText.setText("" + response.getData().getTotalCoinBalance());
                // The remaining count must parse as an int, or this throws before the texts and
                // countdown are updated.
                spinCount = Integer.parseInt(response.getData().getTotalRemaining());
                remainingText.setText("" + spinCount);
                userId = response.getData().getUserId();
                isVideoShow = response.getData().getIsVideoShow();
                try {
                    // getString throws when the key is absent; the exception is caught, and the
                    // earlier value stays.
                    isUnityVideoWatch = jsonObject.getString("is_unity_video_watch");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Greys Play for the delay after each refresh, including the first one on opening
                // the screen.
                startCountdown();
            } else {
                AppUtils.showAlert(PelveNorSpinWheelActivity.this, getResources().getString(R.string.msg_oops), response.getMsg());
            }
        } else if (flag == 2) {    //spin data update
            JsonParser parser = new JsonParser();
            SpinInfoResponse response = parser.fromJson(jsonObject.toString(), SpinInfoResponse.class);
            if (response.getStatus() == 1) {

                // Shows the toast only when videoRewardSpins is above 0.
                if (videoRewardSpins > 0) {
                    Toast.makeText(PelveNorSpinWheelActivity.this, videoRewardSpins + " Spin added as video rewards.", Toast.LENGTH_SHORT).show();
                }
                // Flags and prize are reset only on a successful update, so after a rejection they
                // keep their values until the next spin sets them.
                extraSpinFlag = 0;
                bonusLuckFlag = 0;
                lastPrize = "";
                coinBalanceText.setText("" + response.getData().getTotalCoinBalance());
                spinCount = Integer.parseInt(response.getData().getTotalRemaining());
                remainingText.setText("" + spinCount);
                userId = response.getData().getUserId();

            } else {
                AppUtils.showAlert(PelveNorSpinWheelActivity.this, getResources().getString(R.string.msg_oops), response.getMsg());
            }
        } else if (flag == 3) {
            // Flag 3 is handled exactly like flag 2.
            JsonParser parser = new JsonParser();
            SpinInfoResponse response = parser.fromJson(jsonObject.toString(), SpinInfoResponse.class);
            if (response.getStatus() == 1) {

                if (videoRewardSpins > 0) {
                    Toast.makeText(PelveNorSpinWheelActivity.this, videoRewardSpins + " Spin added as video rewards.", Toast.LENGTH_SHORT).show();
                }
                extraSpinFlag = 0;
                bonusLuckFlag = 0;
                lastPrize = "";
                coinBalanceText.setText("" + response.getData().getTotalCoinBalance());
                spinCount = Integer.parseInt(response.getData().getTotalRemaining());
                remainingText.setText("" + spinCount);
                userId = response.getData().getUserId();

            } else {
                AppUtils.showAlert(PelveNorSpinWheelActivity.this, getResources().getString(R.string.msg_oops), response.getMsg());
            }
        }
    }


    /**
     * Returns the encoded string that onResume decrypts before the spin-info request.
     */
    public String getKeyPrimary() {
        return "mub0ijYRjlxWGTozgnrhXxsxyTcWq3yzsvBhq5JXe2IyZfuqnMv0HDRQjdrYugFJ85l6ZVgtJFB6v7/QKs1pyA==";
    }

    /**
     * Returns the encoded string that requestSpin decrypts before the spin update.
     */
    public String getKeySecondary() {
        return "mub0ijYRjlxWGTozgnrhX+sjrc5wrrLCden/2GwwQ0FQ7mNT1SDiyKqdyIMuD9QUAXbHjkoOiDgjAi6D3JCTUA==";
    }

}
