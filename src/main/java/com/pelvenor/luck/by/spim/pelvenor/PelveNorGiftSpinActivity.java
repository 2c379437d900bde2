/*
 * Runs a screen that offers several ways to earn spins: a Facebook rewarded video, a Unity
 * rewarded video, a StartApp video worth two spins, and links to other spin and coin screens.
 * onCreate checks device security, parses the saved config JSON, wires the cards, shows a banner
 * and sends status request 22. Every server reply comes back through onResponse, keyed by the
 * request number passed to RewardRequester: 22 starts the button countdowns, while 1, 10 and 5
 * confirm a reward and close the screen. A watch card reacts only when its button text reads
 * "Watch", so the timers that write countdown text into those buttons also act as their locks.
 */
package com.pelvenor.luck.by.spim.pelvenor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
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
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.pelvenor.luck.by.spim.PelveNorMoreCoinActivity;
import com.pelvenor.luck.by.spim.R;
import com.loopj.android.http.RequestParams;
import com.pelvenor.luck.by.spim.json.JsonParser;
import com.pelvenor.luck.by.spim.luckbyspincustomview.PelveNorCustomTextView;
import com.pelvenor.luck.by.spim.luckbyspinutils.AdHelper;
import com.pelvenor.luck.by.spim.luckbyspinutils.AdUtils;
import com.pelvenor.luck.by.spim.luckbyspinutils.AesCipher;
import com.pelvenor.luck.by.spim.luckbyspinutils.AppUtils;
import com.pelvenor.luck.by.spim.luckbyspinutils.PrefKeys;
import com.pelvenor.luck.by.spim.luckbyspinutils.ResponseListener;
import com.pelvenor.luck.by.spim.luckbyspinutils.RewardRequester;
import com.pelvenor.luck.by.spim.model.ConfigResponse;
import com.pelvenor.luck.by.spim.model.SpinInfoResponse;
import com.pelvenor.luck.by.spim.model.VideoWatchResponse;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.VideoListener;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MediationMetaData;
import com.unity3d.ads.metadata.MetaData;
import com.unity3d.services.core.log.DeviceLog;
import com.unity3d.services.core.misc.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class PelveNorGiftSpinActivity extends AppCompatActivity implements ResponseListener {

    ImageView shareEarnIcon;
    ImageView earnSpinIcon;
    ImageView leaderBoardIcon;
    CardView unityVideoCard;
    CardView glVideoCard;
    CardView freeSpinCard2;
    CardView win15SpinCard;
    TextView glWatchButton;
    TextView unityWatchButton;
    RelativeLayout googleDelayLayout;
    PelveNorCustomTextView googleDelayTimer;
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Seconds that a dialog's OK button stays disabled. It is recomputed from config on each
     * dialog click.
     */
    long countdownSeconds = 0;
    int clickCount = 0;
    AesCipher aesCipher;
    StartAppAd startAppAd;
    /**
     * Set by the StartApp video listener when playback completes. It is read when the ad is
     * hidden, so a reward is claimed only for a fully watched video. It is reset to false before
     * each show.
     */
    boolean videoCompleted = false;
    /**
     * Shared by both video dialog flows. Each click replaces it, so listeners that read this field
     * act on the most recent dialog.
     */
    Dialog videoDialog;
    ConfigResponse appSettings;
    /**
     * The single active Unity countdown. startUnityCountdown and onUnityAdsReady cancel it so only
     * one timer writes to unityWatchButton.
     */
    CountDownTimer unityCountDownTimer;
    Activity currentActivity;
    /**
     * Makes sure initUnityAds runs at most once per Unity countdown. startUnityCountdown sets it
     * to true and onTick clears it after initializing.
     */
    boolean canShowUnityAd = true;
    /**
     * Placement passed to UnityAds.isReady and show. onUnityAdsReady overwrites it with the
     * placement that reported ready.
     */
    private String unityPlacementId = "rewardedVideo";
    ImageView giftIcon;

    /**
     * Asks the server whether videos can be watched now, using request number 22 with empty
     * params. The target string is decrypted from getPrimaryKey. The reply is handled in the
     * reqType 22 branch of onResponse. If decryption or sending throws, the exception is only
     * printed, and both watch buttons keep their layout text.
     */
    private void requestSpinStatus() {
        RequestParams params = new RequestParams();
        RewardRequester requester = new RewardRequester(this, this);
        try {
            // The first argument is passed as true to RewardRequester, and the last argument, 22,
            // is the number that onResponse switches on.
            requester.sendRequest(true, AesCipher.decryptWithContext(getPrimaryKey(), this), params, 22);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the views and click handlers, then disables cards according to config. It reads
     * appSettings, so the config must already be parsed before this runs, as onCreate does.
     */
    private void setupViews() {
        shareEarnIcon = (ImageView) findViewById(R.id.iv_share_earn);
        earnSpinIcon = (ImageView) findViewById(R.id.iv_earn_spin);
        leaderBoardIcon = (ImageView) findViewById(R.id.iv_leader_board);
        googleDelayLayout = (RelativeLayout) findViewById(R.id.rl_google_delay);
        googleDelayTimer = (PelveNorCustomTextView) findViewById(R.id.ct_google_delay_timer);
        glWatchButton = (TextView) findViewById(R.id.btn_gl_watch);
        unityWatchButton = (TextView) findViewById(R.id.btn_unity_watch);


        unityVideoCard = (CardView) findViewById(R.id.watch_unity_video);
        glVideoCard = (CardView) findViewById(R.id.watch_gl_video);
        unityVideoCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check ignores case, and any other text is treated as a running countdown and
                // echoed in the toast. For example, "00:04:12" gives "Please wait for 00:04:12".
                if (unityWatchButton.getText().toString().equalsIgnoreCase("Watch")) {
                    // Shows the Unity ad only if the SDK reports the placement ready.
                    // currentActivity is the activity stored by initUnityAds.
                    if (UnityAds.isReady(unityPlacementId)) {
                        UnityAds.show(currentActivity, unityPlacementId);
                    } else
                        Toast.makeText(PelveNorGiftSpinActivity.this, "Please try After some Time", Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(PelveNorGiftSpinActivity.this, "Please wait for " + unityWatchButton.getText().toString(), Toast.LENGTH_SHORT).show();

            }
        });
        glVideoCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same gate as the Unity card. The text becomes "Watch" only from the reqType 22
                // reply or when its wait timer finishes.
                if (glWatchButton.getText().toString().equalsIgnoreCase("Watch")) {
                    clickCount = 0;
                    // A new dialog is built on every click, replacing the field, and it cannot be
                    // dismissed by back or an outside tap. Only its two buttons close it.
                    videoDialog = new Dialog(PelveNorGiftSpinActivity.this);
                    videoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    videoDialog.setContentView(R.layout.dialog_video_pelvenor);
                    videoDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    videoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    videoDialog.setCancelable(false);

                    final Button button = (Button) videoDialog.findViewById(R.id.btn_ok);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clears the flag before showing, so a completion from an earlier
                            // video cannot carry over.
                            videoCompleted = false;
                            if (videoDialog != null && videoDialog.isShowing())
                                videoDialog.dismiss();

                            // The ad was requested by loadRewardedVideo when the dialog opened. If
                            // it has not finished loading by the time the countdown ends, the user
                            // gets a toast instead.
                            if (rewardedVideoAd.isAdLoaded()) {
                                rewardedVideoAd.show();
                                rewardedVideoAd.setAdListener(new RewardedVideoAdListener() {
                                    @Override
                                    public void onError(Ad ad, AdError adError) {

                                    }

                                    @Override
                                    public void onAdLoaded(Ad ad) {

                                    }

                                    @Override
                                    public void onAdClicked(Ad ad) {

                                    }

                                    @Override
                                    public void onLoggingImpression(Ad ad) {

                                    }

                                    // Completion alone grants the reward. claimRewardedVideoSpins
                                    // sends request type 1, and closing the ad does nothing.
                                    @Override
                                    public void onRewardedVideoCompleted() {
                                        claimRewardedVideoSpins();
                                    }

                                    @Override
                                    public void onRewardedVideoClosed() {

                                    }
                                });
                            } else
                                Toast.makeText(PelveNorGiftSpinActivity.this, "Please try After some Time", Toast.LENGTH_SHORT).show();
                        }

                    });

                    Button btnLater = (Button) videoDialog.findViewById(R.id.btn_later);
                    btnLater.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (videoDialog != null && videoDialog.isShowing())
                                videoDialog.dismiss();

                        }
                    });

                    // Loads a Facebook native banner into the open dialog while the user waits.
                    final NativeBannerAd nativeBannerAd = new NativeBannerAd(PelveNorGiftSpinActivity.this, PelveNorGiftSpinActivity.this.getResources().getString(R.string.native_banner_fb));
                    nativeBannerAd.setAdListener(new NativeAdListener() {
                        @Override
                        public void onMediaDownloaded(Ad ad) {

                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {

                            // On load failure, the ad space is handed to AdHelper's fallback
                            // loader for the same dialog.
                            AdHelper.loadNativeBanner(PelveNorGiftSpinActivity.this, videoDialog);
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            // Ignores callbacks for any ad object other than the one created for
                            // this dialog.
                            if (nativeBannerAd == null || nativeBannerAd != ad) {
                                return;
                            }

                            populateNativeBannerAd(nativeBannerAd, videoDialog);
                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }
                    });
                    nativeBannerAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
                    // The OK button stays unclickable until the countdown ends, which gives the
                    // rewarded video time to load in the background.
                    button.setClickable(false);
                    loadRewardedVideo(PelveNorGiftSpinActivity.this);
                    // An empty delay setting means 30 seconds; otherwise the value is parsed as
                    // whole seconds. Long.parseLong throws NumberFormatException on non-numeric
                    // text.
                    if (appSettings.getConfigData().getGoogleVideoDelayTime().equalsIgnoreCase(""))
                        countdownSeconds = 30;
                    else
                        countdownSeconds = Long.parseLong(appSettings.getConfigData().getGoogleVideoDelayTime());
                    // The timer runs for countdownSeconds times 1000 ms and ticks once a second.
                    // For example, with 30 the button shows "00:29" and counts down. Seconds are
                    // not zero-padded, so 5 seconds shows "00:5", and delays over 59 show values
                    // like "00:90".
                    new CountDownTimer(countdownSeconds * 1000, 1000) {
                        @SuppressLint("NewApi")
                        public void onFinish() {
                            button.setClickable(true);
                            button.setText("Watch!");
                            // Swaps in the active background drawable once the button becomes
                            // clickable.
                            button.setBackground(getResources().getDrawable(R.drawable.iv_my_balance));
                        }

                        public void onTick(long millisUntilFinished) {
                            button.setText("00:" + millisUntilFinished / 1000);
                        }
                    }.start();
                    if (videoDialog != null)
                        videoDialog.show();

                } else
                    Toast.makeText(PelveNorGiftSpinActivity.this, "Please try After " + glWatchButton.getText().toString(), Toast.LENGTH_SHORT).show();

            }
        });
        shareEarnIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PelveNorGiftSpinActivity.this, PelveNorShareAndEarnActivity.class);
                startActivity(intent);
            }
        });

        leaderBoardIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PelveNorGiftSpinActivity.this, PelveNorTopPlayerActivity.class);
                startActivity(intent);
            }
        });
        freeSpinCard2 = (CardView) findViewById(R.id.get_2spin);
        freeSpinCard2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the same wait dialog as the Facebook flow, but the OK button plays a
                // StartApp video worth a fixed two spins.
                videoDialog = new Dialog(PelveNorGiftSpinActivity.this);
                videoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                videoDialog.setContentView(R.layout.dialog_video_pelvenor);
                videoDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                videoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                videoDialog.setCancelable(false);

                final Button button = (Button) videoDialog.findViewById(R.id.btn_ok);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        videoCompleted = false;
                        if (videoDialog != null && videoDialog.isShowing())
                            videoDialog.dismiss();

                        // startAppAd is assigned when the dialog opens. The OK button cannot be
                        // clicked before the countdown ends, so the field is set by then.
                        if (startAppAd.isReady()) {
                            startAppAd.showAd(new AdDisplayListener() {
                                @Override
                                public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                                    // The reward is sent only when the hide event follows a
                                    // completed video. An ad closed early leaves videoCompleted
                                    // false.
                                    if (videoCompleted) {
                                        claimStartAppSpins();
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
                            // The completion listener is the only place that sets videoCompleted
                            // to true.
                            startAppAd.setVideoListener(new VideoListener() {
                                @Override
                                public void onVideoCompleted() {
                                    videoCompleted = true;
                                }
                            });

                        } else
                            Toast.makeText(PelveNorGiftSpinActivity.this, "Please try After some Time", Toast.LENGTH_SHORT).show();
                    }

                });
                final NativeBannerAd nativeBannerAd = new NativeBannerAd(PelveNorGiftSpinActivity.this, PelveNorGiftSpinActivity.this.getResources().getString(R.string.native_banner_fb));

                Button btnLater = (Button) videoDialog.findViewById(R.id.btn_later);
                btnLater.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (videoDialog != null && videoDialog.isShowing())
                            videoDialog.dismiss();
                    }
                });
                nativeBannerAd.setAdListener(new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Same fallback banner loader as in the Facebook video dialog.
                        AdHelper.loadNativeBanner(PelveNorGiftSpinActivity.this, videoDialog);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        if (nativeBannerAd == null || nativeBannerAd != ad) {
                            return;
                        }

                        populateNativeBannerAd(nativeBannerAd, videoDialog);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
                nativeBannerAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
                button.setClickable(false);

                // AdHelper returns the StartApp ad object it starts loading. The field keeps it
                // for the OK button handler.
                startAppAd = AdHelper.loadRewardedVideo(PelveNorGiftSpinActivity.this);
                // Reuses the same delay setting and 30-second default as the Facebook video
                // dialog.
                if (appSettings.getConfigData().getGoogleVideoDelayTime().equalsIgnoreCase(""))
                    countdownSeconds = 30;
                else
                    countdownSeconds = Long.parseLong(appSettings.getConfigData().getGoogleVideoDelayTime());
                new CountDownTimer(countdownSeconds * 1000, 1000) {

                    @SuppressLint("NewApi")
                    public void onFinish() {
                        button.setClickable(true);
                        button.setText("Watch!");
                        button.setBackground(getResources().getDrawable(R.drawable.iv_my_balance));
                    }

                    public void onTick(long millisUntilFinished) {
                        button.setText("00:" + millisUntilFinished / 1000);
                    }
                }.start();
                if (videoDialog != null)
                    videoDialog.show();
            }
        });
        win15SpinCard = (CardView) findViewById(R.id.win_15spin);
        win15SpinCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The 15, 4 and 10 spin cards all open PelveNorMoreSpinActivity. The "type" extra
                // tells it which offer was picked, and the task id extra is forwarded unchanged
                // from this screen's intent.
                Intent intent = new Intent(getApplicationContext(), PelveNorMoreSpinActivity.class);
                intent.putExtra("type", "15");
                intent.putExtra(PrefKeys.taskIdKey, getIntent().getStringExtra(PrefKeys.taskIdKey));
                startActivity(intent);
            }
        });

        CardView win4SpinCard = (CardView) findViewById(R.id.win_4spin);
        win4SpinCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(), PelveNorMoreSpinActivity.class);
                intent.putExtra("type", "4");
                intent.putExtra(PrefKeys.taskIdKey, getIntent().getStringExtra(PrefKeys.taskIdKey));
                startActivity(intent);
            }
        });

        CardView get10SpinCard = (CardView) findViewById(R.id.get_10spin);
        get10SpinCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), PelveNorMoreSpinActivity.class);
                intent.putExtra("type", "10");
                intent.putExtra(PrefKeys.taskIdKey, getIntent().getStringExtra(PrefKeys.taskIdKey));
                startActivity(intent);
            }
        });

        CardView getMoreCoinCard = (CardView) findViewById(R.id.card_earn_more);
        getMoreCoinCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PelveNorGiftSpinActivity.this, PelveNorMoreCoinActivity.class);
                startActivity(intent);
            }
        });


        // The on/off setting is a positional list joined by "xxx": index 0 is the Google video, 1
        // Unity, 2 the two-spin card, 3 four, 4 ten and 5 fifteen. For example,
        // "googlevideo=0xxxunityvideo=1" disables only the first card. The length guards let
        // shorter lists pass, and any entry other than the exact "...=0" text (case ignored)
        // leaves its card active.
        String[] itemsSettings = appSettings.getConfigData().getMoreSpinOnOff().split("xxx");
        TextView txt_1 = (TextView) findViewById(R.id.txt_1);
        TextView txt_2 = (TextView) findViewById(R.id.txt_2);
        TextView txt_3 = (TextView) findViewById(R.id.txt_3);
        TextView txt_4 = (TextView) findViewById(R.id.txt_4);
        TextView txt_5 = (TextView) findViewById(R.id.txt_5);
        TextView txt_6 = (TextView) findViewById(R.id.txt_6);
        TextView txt_7 = (TextView) findViewById(R.id.txt_7);
        TextView txt_8 = (TextView) findViewById(R.id.txt_8);
        TextView txt_9 = (TextView) findViewById(R.id.txt_9);
        TextView txt_10 = (TextView) findViewById(R.id.txt_10);

        if (itemsSettings.length > 0 && itemsSettings[0].equalsIgnoreCase("googlevideo=0")) {
            // Removing the listener turns the card into a placeholder, and "Coming Soon" replaces
            // its label.
            glVideoCard.setOnClickListener(null);
            txt_1.setText("Coming Soon");
            glWatchButton.setVisibility(View.INVISIBLE);
        }
        if (itemsSettings.length > 1 && itemsSettings[1].equalsIgnoreCase("unityvideo=0")) {
            unityVideoCard.setOnClickListener(null);
            txt_2.setText("Coming Soon");
            unityWatchButton.setVisibility(View.INVISIBLE);
        }
        if (itemsSettings.length > 2 && itemsSettings[2].equalsIgnoreCase("2freespin=0")) {
            freeSpinCard2.setOnClickListener(null);
            txt_3.setText("Coming Soon");
            txt_4.setVisibility(View.INVISIBLE);
        }
        if (itemsSettings.length > 3 && itemsSettings[3].equalsIgnoreCase("4freespin=0")) {
            win4SpinCard.setOnClickListener(null);
            txt_5.setText("Coming Soon");
            txt_6.setVisibility(View.INVISIBLE);
        }
        if (itemsSettings.length > 4 && itemsSettings[4].equalsIgnoreCase("10freespin=0")) {
            get10SpinCard.setOnClickListener(null);
            txt_7.setText("Coming Soon");
            txt_8.setVisibility(View.INVISIBLE);
        }
        if (itemsSettings.length > 5 && itemsSettings[5].equalsIgnoreCase("15freespin=0")) {
            win15SpinCard.setOnClickListener(null);
            txt_9.setText("Coming Soon");
            txt_10.setVisibility(View.INVISIBLE);
        }


    }

    /**
     * Hands the banner container to AdDisplayHelper, which fills it.
     */
    private void loadBannerAd() {
        LinearLayout bannerLayout = (LinearLayout) findViewById(R.id.banner_container);

        com.pelvenor.luck.by.spim.luckbyspinutils.AdDisplayHelper.showBanner(PelveNorGiftSpinActivity.this, bannerLayout);
    }

    /**
     * Starts the Unity wait countdown, and its finish sets "Watch", which enables the Unity card.
     * Any previous timer is cancelled first so two timers never write to the button.
     */
    void startUnityCountdown(int millis) {
        if (unityCountDownTimer != null) unityCountDownTimer.cancel();
        // Re-arms the one-time Unity initialization for this countdown.
        canShowUnityAd = true;
        unityCountDownTimer = (new CountDownTimer(millis, 1000) {
            @SuppressLint("NewApi")
            public void onFinish() {
                unityWatchButton.setText("Watch");
            }

            public void onTick(long millisUntilFinished) {
                // Splits the remaining time into hours, minutes and seconds. For example, 3725000
                // ms gives 1 hour, 62 minus 60 = 2 minutes and 3725 minus 3720 = 5 seconds, shown
                // as "01:02:05".
                String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));

                unityWatchButton.setText(hms);
                int remaining = (int) (millisUntilFinished / 1000);
                System.out.println("sec===========" + remaining);
                // Initializes Unity Ads once, when 11 to 19 whole seconds remain, so the SDK can
                // get ready before the countdown ends. A countdown of 10000 ms never enters this
                // window, which is why onResponse calls initUnityAds itself before starting a
                // 10-second countdown.
                if (remaining > 10 && remaining < 20 && canShowUnityAd) {
                    initUnityAds();
                    canShowUnityAd = false;
                }
            }
        }).start();
    }

    /**
     * Builds the Facebook video reward request. The spin count comes from the config's rewarded
     * video spin value, and isVideoShow is "1". It is sent through submitRewardRequest as type 1.
     */
    void claimRewardedVideoSpins()
    {
        RequestParams rp = new RequestParams();
        // Today's date and the task id from the launching intent go with each reward request, and
        // the coin and spin fields are zero.
        rp.put(PrefKeys.todayDateKey, AppUtils.getCurrentDate());
        rp.put(PrefKeys.taskIdKey, getIntent().getStringExtra(PrefKeys.taskIdKey));
        rp.put(PrefKeys.coinEarnKey, "0");
        rp.put(PrefKeys.spinKey, "0");
        rp.put(PrefKeys.spinWinKey, "0");
        rp.put(PrefKeys.videoSpinKey, appSettings.getConfigData().getRewardedVideoSpin());
        rp.put(PrefKeys.isVideoShowKey, "1");
        submitRewardRequest(rp);
    }

    /**
     * Builds the StartApp reward request with a fixed count of "2" and the "2spin" marker. It is
     * sent directly as type 10, which onResponse reports as two spins.
     */
    void claimStartAppSpins()
    {
        RequestParams rp = new RequestParams();
        rp.put(PrefKeys.todayDateKey, AppUtils.getCurrentDate());
        rp.put(PrefKeys.taskIdKey, getIntent().getStringExtra(PrefKeys.taskIdKey));
        rp.put(PrefKeys.coinEarnKey, "0");
        rp.put(PrefKeys.spinKey, "0");
        rp.put(PrefKeys.spinWinKey, "0");
        rp.put(PrefKeys.videoSpinKey, "2");
        rp.put("more_earn_spin", "2spin");

        RewardRequester requester = new RewardRequester(this, this);
        try {
            requester.sendRequest(true, AesCipher.decryptWithContext(getSecondaryKey(), this), rp, 10);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Registers the Unity listener and starts the SDK with the project id from resources and
     * AdUtils.testMode. It also stores currentActivity, which the Unity card's click handler
     * passes to UnityAds.show.
     */
    public void initUnityAds() {
        currentActivity = PelveNorGiftSpinActivity.this;
        // Unity Ads Rewarded Video
        UnityAdsListener unityAdsListener = new UnityAdsListener();
        System.out.println("onUnityAdsError:=========");

        // WebView.setWebContentsDebuggingEnabled exists only from API 19 (KitKat) onward, hence
        // the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(false);
        }
        UnityAds.setListener(unityAdsListener);
        UnityAds.setDebugMode(false);
        // The mediation and debug-overlay metadata are committed before initialize, so the SDK has
        // them when it starts.
        MediationMetaData mediationMetaData = new MediationMetaData(this);
        mediationMetaData.setName("mediationPartner");
        mediationMetaData.setVersion("v12345");
        mediationMetaData.commit();
        MetaData metadata = new MetaData(this);

        metadata.set("test.debugOverlayEnabled", false);
        metadata.commit();
        UnityAds.initialize(currentActivity, getString(R.string.unity_project_id), unityAdsListener, AdUtils.testMode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the security check reports a problem, the exit dialog is shown and onCreate returns
        // before any layout, config or request is set up.
        if (AppUtils.checkSecurityStatus(this))
        {
            AppUtils.showExitDialog(this, getResources().getString(R.string.msg_alert_root_vpn));
            return;
        }

        // The layout must be set before setToolbarTitle and setupViews look up views.
        setContentView(R.layout.activity_gift_pelvenor);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setToolbarTitle("Earn Spin");
        aesCipher = new AesCipher(this);
        JsonParser parser = new JsonParser();
        // The config JSON is read from preferences under dataLoginKey. It must be parsed before
        // setupViews, which reads the delay and on/off settings from it.
        appSettings = parser.fromJson(AppUtils.getStringPref(this, PrefKeys.dataLoginKey), ConfigResponse.class);
        setupViews();
        loadBannerAd();
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        // Sent last, so the reqType 22 reply finds every view and appSettings already in place.
        requestSpinStatus();
    }

    @Override
    protected void onDestroy() {
        // Stops the Unity countdown so its ticks no longer write to views after the activity is
        // destroyed. The Facebook ad is destroyed and its field cleared.
        if (unityCountDownTimer != null)
            unityCountDownTimer.cancel();
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home item closes the screen, and the call is still passed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The security check is repeated on every resume. Here it only shows the exit dialog and
        // does not return or finish by itself.
        if (AppUtils.checkSecurityStatus(this))
        {
            AppUtils.showExitDialog(this, getResources().getString(R.string.msg_alert_root_vpn));
        }
    }

    /**
     * Sends a reward request as type 1, with the target decrypted from getSecondaryKey. Failures
     * are printed, and no reply then reaches onResponse.
     */
    private void submitRewardRequest(RequestParams rp) {
        RewardRequester requester = new RewardRequester(this, this);
        try {
            requester.sendRequest(true, AesCipher.decryptWithContext(getSecondaryKey(), this), rp, 1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fills the dialog's ad container with the loaded native banner. Only the title and the
     * call-to-action are registered as clickable.
     */
    private void populateNativeBannerAd(final NativeBannerAd nativeBannerAd, Dialog dialog) {

        // Unbinds the ad from any views it was registered with before binding it to the new
        // layout.
        nativeBannerAd.unregisterView();
        RelativeLayout nativeAdContainer = (RelativeLayout) dialog.findViewById(R.id.native_banner_ad_container);
        LinearLayout adView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.native_banner_ad_container_pelvenor, nativeAdContainer, false);
        // The inflated layout is added to the dialog's container, so the dialog.findViewById
        // lookups below can find its child views.
        nativeAdContainer.addView(adView);
        RelativeLayout adChoicesContainer = (RelativeLayout) dialog.findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(this, nativeBannerAd, true);
        // The AdChoices control is inserted at index 0 of its container.
        adChoicesContainer.addView(adChoicesView, 0);
        TextView nativeAdTitle = (TextView) dialog.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = (TextView) dialog.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = (TextView) dialog.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = (AdIconView) dialog.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = (Button) dialog.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // The call-to-action is hidden, but still takes up space, when the ad has none.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);
    }

    /**
     * Handles every RewardRequester reply, switching on the request number it was sent with. Each
     * reward type parses a SpinInfoResponse, shows the server message on failure, and finishes the
     * activity whether or not the reward was granted.
     */
    @Override
    public void onResponse(JSONObject response, int reqType) {
        if (reqType == 1) {
            JsonParser parser = new JsonParser();
            SpinInfoResponse spinInfo = parser.fromJson(response.toString(), SpinInfoResponse.class);
            if (spinInfo.getStatus() == 1) {
                // Type 1 is the Facebook video reward, so the toast repeats the configured spin
                // count that was sent.
                Toast.makeText(this, appSettings.getConfigData().getRewardedVideoSpin() + " Spin added as video rewards.", Toast.LENGTH_LONG).show();
                finish();
            } else {
                Toast.makeText(this, spinInfo.getMsg(), Toast.LENGTH_LONG).show();
                finish();
            }
        }

        // Type 10 is the StartApp reward, which always sends two spins.
        if (reqType == 10) {
            JsonParser parser = new JsonParser();
            SpinInfoResponse spinInfo = parser.fromJson(response.toString(), SpinInfoResponse.class);
            if (spinInfo.getStatus() == 1) {
                Toast.makeText(this, "2 Spin added as video rewards.", Toast.LENGTH_LONG).show();
                finish();
            } else {
                Toast.makeText(this, spinInfo.getMsg(), Toast.LENGTH_LONG).show();
                finish();
            }
        }

        if (reqType == 4) {
            JsonParser parser = new JsonParser();
            SpinInfoResponse spinInfo = parser.fromJson(response.toString(), SpinInfoResponse.class);
            if (spinInfo.getStatus() == 1) {
                Toast.makeText(this, "4 Spin added as video rewards.", Toast.LENGTH_LONG).show();
                finish();
            } else {
                Toast.makeText(this, spinInfo.getMsg(), Toast.LENGTH_LONG).show();
                finish();
            }
        }

        // Type 5 is the Unity reward, sent by UnityAdsListener with a spin count of 3.
        if (reqType == 5) {
            JsonParser parser = new JsonParser();
            SpinInfoResponse spinInfo = parser.fromJson(response.toString(), SpinInfoResponse.class);
            if (spinInfo.getStatus() == 1) {
                Toast.makeText(this, "3 Spin added as video rewards.", Toast.LENGTH_LONG).show();
                finish();
            } else {
                Toast.makeText(this, spinInfo.getMsg(), Toast.LENGTH_LONG).show();
                finish();
            }
        }

        // Type 22 is the status reply from requestSpinStatus. A status of 1 sets up both watch
        // buttons; any other status shows the server message in an alert.
        if (reqType == 22)
        {
            JsonParser parser = new JsonParser();
            VideoWatchResponse videoResponse = parser.fromJson(response.toString(), VideoWatchResponse.class);

            if (videoResponse.getStatus() == 1) {
                // A value of 1 means the Facebook video can be watched now, so its card is
                // unlocked right away.
                if (videoResponse.getIsGvideoWatch() == 1) {
                    googleDelayLayout.setVisibility(View.GONE);
                    earnSpinIcon.setVisibility(View.GONE);
                    glWatchButton.setText("Watch");
                }

                // The Unity remaining time is in minutes and is converted to milliseconds. If the
                // value has a fraction, such as 0.5, a 30000 ms countdown starts and is then
                // replaced by a 60000 ms one, because startUnityCountdown cancels the previous
                // timer.
                if (videoResponse.getUnityVideoRemainTime() > 0) {
                    startUnityCountdown((int) (videoResponse.getUnityVideoRemainTime() * 60 * 1000));
                    if (videoResponse.getUnityVideoRemainTime() < 1)
                    {
                        startUnityCountdown(60000);
                    }
                } else {
                    // With no wait left, Unity is initialized at once and a 10-second countdown
                    // runs. Either its finish or onUnityAdsReady sets the button to "Watch".
                    initUnityAds();
                    startUnityCountdown(10000);
                }

                // A value of 2 means the Facebook video must wait getMinWait minutes. The button
                // shows the remaining time as HH:MM:SS and becomes "Watch" at the end, when the
                // earn icon reappears.
                if (videoResponse.getIsGvideoWatch() == 2) {
                    earnSpinIcon.setVisibility(View.GONE);
                    googleDelayLayout.setVisibility(View.GONE);
                    new CountDownTimer(videoResponse.getMinWait() * 60 * 1000, 1000) {

                        @SuppressLint("NewApi")
                        public void onFinish() {
                            googleDelayLayout.setVisibility(View.GONE);
                            earnSpinIcon.setVisibility(View.VISIBLE);
                            glWatchButton.setText("Watch");
                        }

                        public void onTick(long millisUntilFinished) {
                            String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                                            TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));

                            glWatchButton.setText(hms);
                        }
                    }.start();
                }
            } else {
                AppUtils.showAlert(this, getResources().getString(R.string.msg_oops), videoResponse.getMsg());
            }
        }
    }

    /**
     * Sets the custom toolbar text and wires the back icon to onBackPressed.
     */
    void setToolbarTitle(String title)
    {
        ImageView ic_back = (ImageView) findViewById(R.id.ic_back);
        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        TextView titleText = (TextView) findViewById(R.id.toolbar_title);
        titleText.setText(title);
    }


    /**
     * Destroys any earlier Facebook rewarded ad before creating and loading a new one with the
     * placement id from resources. onDestroy releases the last instance.
     */
    public void loadRewardedVideo(Activity activity) {
        if (rewardedVideoAd != null)
            rewardedVideoAd.destroy();
        rewardedVideoAd = new RewardedVideoAd(this, getString(R.string.rewarded_video_fb));
        rewardedVideoAd.loadAd();
    }

    /**
     * Encrypted string that AesCipher.decryptWithContext turns into the target for the status
     * request (type 22).
     */
    public String getPrimaryKey()
    {
        return "mub0ijYRjlxWGTozgnrhX3hVJwRNXRVfNptm9Asqe8f0H/ORf+IOl9c++xZ3IJrv8jh7NElpZpTSa7U71afpY0/W68B6LGW1YLrKrpkM+20=";
    }

    /**
     * Encrypted string decrypted for every reward request: types 1, 10 and 5.
     */
    public String getSecondaryKey()
    {
        return "mub0ijYRjlxWGTozgnrhX+sjrc5wrrLCden/2GwwQ0FQ7mNT1SDiyKqdyIMuD9QUAXbHjkoOiDgjAi6D3JCTUA==";
    }

    /**
     * Receives Unity Ads SDK callbacks. It sends the Unity reward and unlocks the Unity card when
     * an ad is ready.
     */
    private class UnityAdsListener implements IUnityAdsListener {
        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
            System.out.println("onUnityAdsError:========="+message);
            DeviceLog.debug("onUnityAdsError: " + error + " - " + message);
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
            DeviceLog.debug("onUnityAdsFinish: " + placementId + " - " + finishState);
            // Only a completed view earns spins. Skipped or failed plays return without any
            // request.
            if (finishState != UnityAds.FinishState.COMPLETED) {
                return;
            }
            RequestParams rp = new RequestParams();
            rp.put(PrefKeys.todayDateKey, AppUtils.getCurrentDate());
            rp.put(PrefKeys.taskIdKey, getIntent().getStringExtra(PrefKeys.taskIdKey));
            rp.put(PrefKeys.coinEarnKey, "0");
            rp.put(PrefKeys.spinKey, "0");
            rp.put(PrefKeys.spinWinKey, "0");
            // The Unity reward always asks for 3 spins and is marked with is_unity_video "1". The
            // reply is handled as type 5.
            rp.put(PrefKeys.videoSpinKey, 3);
            rp.put("is_unity_video", "1");

            RewardRequester requester = new RewardRequester(PelveNorGiftSpinActivity.this, PelveNorGiftSpinActivity.this);
            try {
                requester.sendRequest(true, AesCipher.decryptWithContext(getSecondaryKey(), PelveNorGiftSpinActivity.this), rp, 5);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onUnityAdsReady(final String placementId) {
            DeviceLog.debug("onUnityAdsReady: " + placementId);
            System.out.println("onUnityAdsError:========="+placementId);

            // Only the rewarded video placement enables the watch button.
            Utilities.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (placementId) {
                        case "rewardedVideo": // The ad placement ID for the rewarded video ad placement created in your Unity Ads project
                            unityPlacementId = placementId; // Keep a reference to the placement ID to show the ad later
                            // Cancels the Unity countdown so a later tick cannot overwrite "Watch"
                            // with countdown text and lock the card again.
                            if (unityCountDownTimer != null)
                                unityCountDownTimer.cancel();
                            unityWatchButton.setText("Watch");
                            break;
                    }
                }
            });
        }

        @Override
        public void onUnityAdsStart(String placementId) {
            DeviceLog.debug("onUnityAdsStart: " + placementId);
            System.out.println("onUnityAdsError:========="+placementId);

        }
    }
}
