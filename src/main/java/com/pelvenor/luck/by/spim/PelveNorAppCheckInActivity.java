/*
 * Runs a nine-slot daily check-in screen that loads each slot's coin amount and state from a
 * server and lets the user claim the current slot for coins. The flow is onCreate, then bindViews,
 * then fetchCheckInList, whose reply comes back through onResponse with apiType 1 and is drawn by
 * updateDayViews; a tap on a slot may first show an interstitial, then calls claimDay, whose reply
 * comes back with apiType 2. The parallel view arrays, checkInItems and currentDay are shared by
 * these steps, with array index i matching list index i. After a successful claim a dialog shows
 * the server message and a native banner ad.
 */
package com.pelvenor.luck.by.spim;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.pelvenor.luck.by.spim.luckbyspincustomview.PelveNorCustomTextView;
import com.pelvenor.luck.by.spim.luckbyspinutils.AdDisplayHelper;
import com.pelvenor.luck.by.spim.luckbyspinutils.AdHelper;
import com.pelvenor.luck.by.spim.luckbyspinutils.AesCipher;
import com.pelvenor.luck.by.spim.luckbyspinutils.AppUtils;
import com.pelvenor.luck.by.spim.luckbyspinutils.FacebookAdHelper;
import com.pelvenor.luck.by.spim.luckbyspinutils.ResponseListener;
import com.pelvenor.luck.by.spim.luckbyspinutils.RewardRequester;
import com.pelvenor.luck.by.spim.model.CheckInItem;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ResponseListener so that both RewardRequester calls in this class report back to
 * onResponse, told apart by the apiType number passed when sending.
 */
public class PelveNorAppCheckInActivity extends Activity implements ResponseListener {


    /**
     * The numbered fields hold the looked-up views, and the arrays below hold the same views by
     * index so code can reach slot i without a switch; bindViews fills both.
     */
    LinearLayout mainLayout, dailyCheckInLayout, dayLayout1, dayLayout2, dayLayout3, dayLayout4, dayLayout5, dayLayout6, dayLayout7, dayLayout8, dayLayout9;
    /**
     * The fixed length of nine is why onResponse and claimDay accept only a list of exactly nine
     * items.
     */
    LinearLayout[] dayLayouts = new LinearLayout[9];

    ImageView bgImage1, bgImage2, bgImage3, bgImage4, bgImage5, bgImage6, bgImage7, bgImage8, bgImage9, smallBgImage1, smallBgImage2, smallBgImage3, smallBgImage4, smallBgImage5, smallBgImage6, smallBgImage7, smallBgImage8, smallBgImage9, backView;
    ImageView[] bgImages = new ImageView[9];
    ImageView[] smallBgImages = new ImageView[9];

    PelveNorCustomTextView coinText1, coinText2, coinText3, coinText4, coinText5, coinText6, coinText7, coinText8, coinText9;
    PelveNorCustomTextView[] coinTexts = new PelveNorCustomTextView[9];

    /**
     * Rebuilt from scratch on every list response, so until one has parsed fully it is empty and
     * claimDay refuses every tap.
     */
    ArrayList<CheckInItem> checkInItems = new ArrayList<>();


    /**
     * Index of the slot being acted on: updateDayViews sets it to the slot with status 1, claimDay
     * overwrites it with the tapped slot, and the claim branch of onResponse reads it to mark that
     * slot done.
     */
    int currentDay = 0;

    AesCipher aesCipher;


    /**
     * Asks the server for the check-in list with no parameters and apiType 1; the encrypted
     * address is decrypted just before sending, and if decryption or sending throws, the error is
     * printed and the screen simply stays unfilled.
     */
    public void fetchCheckInList() {
        RequestParams params = new RequestParams();

        // The second argument is the listener that receives onResponse.
        RewardRequester rewardRequester = new RewardRequester(PelveNorAppCheckInActivity.this, this);

        try {
            rewardRequester.sendRequest(true, AesCipher.decryptWithContext(getListUrl(), this), params, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Must run after setContentView and before the click listeners are set or any response
     * arrives, since both dereference the fields it assigns.
     */
    public void bindViews() {
        dailyCheckInLayout = findViewById(R.id.ll_main_daily_check_in);

        LinearLayout bannerFb;
        bannerFb = findViewById(R.id.banner_container);
        // The banner is placed in its own container and does not depend on the check-in data.
        AdDisplayHelper.showBanner(this, bannerFb);

        dayLayout1 = findViewById(R.id.ll_1);
        dayLayout2 = findViewById(R.id.ll_2);
        dayLayout3 = findViewById(R.id.ll_3);
        dayLayout4 = findViewById(R.id.ll_4);
        dayLayout5 = findViewById(R.id.ll_5);
        dayLayout6 = findViewById(R.id.ll_6);
        dayLayout7 = findViewById(R.id.ll_7);
        dayLayout8 = findViewById(R.id.ll_8);
        dayLayout9 = findViewById(R.id.ll_9);

        // Array slot 0 holds ll_1 and so on, so the index used here is the same one passed to
        // claimDay and used for checkInItems.
        dayLayouts[0] = dayLayout1;
        dayLayouts[1] = dayLayout2;
        dayLayouts[2] = dayLayout3;
        dayLayouts[3] = dayLayout4;
        dayLayouts[4] = dayLayout5;
        dayLayouts[5] = dayLayout6;
        dayLayouts[6] = dayLayout7;
        dayLayouts[7] = dayLayout8;
        dayLayouts[8] = dayLayout9;

        backView = findViewById(R.id.iv_back);
        bgImage1 = findViewById(R.id.imgv_bg1);
        bgImage2 = findViewById(R.id.imgv_bg2);
        bgImage3 = findViewById(R.id.imgv_bg3);
        bgImage4 = findViewById(R.id.imgv_bg4);
        bgImage5 = findViewById(R.id.imgv_bg5);
        bgImage6 = findViewById(R.id.imgv_bg6);
        bgImage7 = findViewById(R.id.imgv_bg7);
        bgImage8 = findViewById(R.id.imgv_bg8);
        bgImage9 = findViewById(R.id.imgv_bg9);

        bgImages[0] = bgImage1;
        bgImages[1] = bgImage2;
        bgImages[2] = bgImage3;
        bgImages[3] = bgImage4;
        bgImages[4] = bgImage5;
        bgImages[5] = bgImage6;
        bgImages[6] = bgImage7;
        bgImages[7] = bgImage8;
        bgImages[8] = bgImage9;

        smallBgImage1 = findViewById(R.id.imgv_sm_bg1);
        smallBgImage2 = findViewById(R.id.imgv_sm_bg2);
        smallBgImage3 = findViewById(R.id.imgv_sm_bg3);
        smallBgImage4 = findViewById(R.id.imgv_sm_bg4);
        smallBgImage5 = findViewById(R.id.imgv_sm_bg5);
        smallBgImage6 = findViewById(R.id.imgv_sm_bg6);
        smallBgImage7 = findViewById(R.id.imgv_sm_bg7);
        smallBgImage8 = findViewById(R.id.imgv_sm_bg8);
        smallBgImage9 = findViewById(R.id.imgv_sm_bg9);

        smallBgImages[0] = smallBgImage1;
        smallBgImages[1] = smallBgImage2;
        smallBgImages[2] = smallBgImage3;
        smallBgImages[3] = smallBgImage4;
        smallBgImages[4] = smallBgImage5;
        smallBgImages[5] = smallBgImage6;
        smallBgImages[6] = smallBgImage7;
        smallBgImages[7] = smallBgImage8;
        smallBgImages[8] = smallBgImage9;

        coinText1 = findViewById(R.id.ct_coin1);
        coinText2 = findViewById(R.id.ct_coin2);
        coinText3 = findViewById(R.id.ct_coin3);
        coinText4 = findViewById(R.id.ct_coin4);
        coinText5 = findViewById(R.id.ct_coin5);
        coinText6 = findViewById(R.id.ct_coin6);
        coinText7 = findViewById(R.id.ct_coin7);
        coinText8 = findViewById(R.id.ct_coin8);
        coinText9 = findViewById(R.id.ct_coin9);

        coinTexts[0] = coinText1;
        coinTexts[1] = coinText2;
        coinTexts[2] = coinText3;
        coinTexts[3] = coinText4;
        coinTexts[4] = coinText5;
        coinTexts[5] = coinText6;
        coinTexts[6] = coinText7;
        coinTexts[7] = coinText8;
        coinTexts[8] = coinText9;

    }

    /**
     * Paints every slot from its item: status 0 is pending and not clickable, status 1 is the
     * current day and clickable, status 2 is done and not clickable; any other status changes only
     * the coin text. Every handled state hides the small background image. For statuses 2, 2, 1,
     * 0, 0, 0, 0, 0, 0, currentDay becomes 2 and only the third slot accepts taps.
     */
    public void updateDayViews() {

        for (int i = 0; i < checkInItems.size(); i++) {
            CheckInItem currentItem = checkInItems.get(i);
            // Coin is kept as text, so it goes straight into the view without formatting.
            coinTexts[i].setText(currentItem.getCoin());
            if (currentItem.getStatus() == 0) {
                bgImages[i].setBackgroundResource(R.drawable.iv_pending);
                smallBgImages[i].setVisibility(View.GONE);
                dayLayouts[i].setClickable(false);
            }
            if (currentItem.getStatus() == 1) {
                // If several items had status 1, the last one wins.
                currentDay = i;
                bgImages[i].setBackgroundResource(R.drawable.iv_current);
                smallBgImages[i].setVisibility(View.GONE);
                dayLayouts[i].setClickable(true);
            }
            if (currentItem.getStatus() == 2) {
                bgImages[i].setBackgroundResource(R.drawable.iv_done);
                smallBgImages[i].setVisibility(View.GONE);
                dayLayouts[i].setClickable(false);
            }
        }

    }

    /**
     * Loaded once in onCreate and shared by all nine slot listeners; each shown ad's listener is
     * replaced by the next tap.
     */
    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the check reports true, the exit dialog is shown and onCreate returns before
        // setContentView, so no views are bound, no list is fetched and no listeners are set.
        if (AppUtils.checkSecurityStatus(this)) {
            AppUtils.showExitDialog(this, getResources().getString(R.string.msg_alert_root_vpn));
            return;
        }
        setContentView(R.layout.activity_checkin_pelvenor);

        // Loading starts before any tap so the ad may be ready by the time the user claims.
        interstitialAd = FacebookAdHelper.loadInterstitial(PelveNorAppCheckInActivity.this);

        aesCipher = new AesCipher(this);

        bindViews();

        // The list request is sent only after bindViews, because its response writes to the bound
        // views.
        fetchCheckInList();

        // Every slot listener has this shape, differing only in the index: with an ad ready, show
        // it and claim only after it is dismissed; without one, claim at once. Setting a click
        // listener makes a view clickable, so until updateDayViews runs every slot responds to
        // taps and the size check in claimDay is what rejects them.
        dayLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interstitialAd.isAdLoaded()) {

                    interstitialAd.show();
                    // The listener overrides only dismissal, so claimDay is not reached unless the
                    // ad is closed.
                    interstitialAd.setAdListener(new AbstractAdListener() {
                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            super.onInterstitialDismissed(ad);

                            claimDay(0);
                        }
                    });

                } else {
                    // No ad ready, so the claim is not delayed.
                    claimDay(0);
                }
            }
        });

        dayLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interstitialAd.isAdLoaded()) {

                    interstitialAd.show();
                    interstitialAd.setAdListener(new AbstractAdListener() {
                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            super.onInterstitialDismissed(ad);
                            claimDay(1);
                        }
                    });

                } else {
                    claimDay(1);
                }
            }
        });

        dayLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interstitialAd.isAdLoaded()) {

                    interstitialAd.show();
                    interstitialAd.setAdListener(new AbstractAdListener() {
                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            super.onInterstitialDismissed(ad);
                            claimDay(2);
                        }
                    });

                } else {
                    claimDay(2);
                }
            }
        });

        dayLayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interstitialAd.isAdLoaded()) {

                    interstitialAd.show();
                    interstitialAd.setAdListener(new AbstractAdListener() {
                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            super.onInterstitialDismissed(ad);
                            claimDay(3);
                        }
                    });

                } else {
                    claimDay(3);
                }
            }
        });
        dayLayout5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interstitialAd.isAdLoaded()) {

                    interstitialAd.show();
                    interstitialAd.setAdListener(new AbstractAdListener() {
                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            super.onInterstitialDismissed(ad);
                            claimDay(4);
                        }
                    });

                } else {
                    claimDay(4);
                }
            }
        });
        dayLayout6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interstitialAd.isAdLoaded()) {

                    interstitialAd.show();
                    interstitialAd.setAdListener(new AbstractAdListener() {
                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            super.onInterstitialDismissed(ad);
                            claimDay(5);
                        }
                    });

                } else {
                    claimDay(5);
                }
            }
        });
        dayLayout7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interstitialAd.isAdLoaded()) {

                    interstitialAd.show();
                    interstitialAd.setAdListener(new AbstractAdListener() {
                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            super.onInterstitialDismissed(ad);
                            claimDay(6);
                        }
                    });

                } else {
                    claimDay(6);
                }
            }
        });
        dayLayout8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interstitialAd.isAdLoaded()) {

                    interstitialAd.show();
                    interstitialAd.setAdListener(new AbstractAdListener() {
                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            super.onInterstitialDismissed(ad);
                            claimDay(7);
                        }
                    });

                } else {
                    claimDay(7);
                }
            }
        });
        dayLayout9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interstitialAd.isAdLoaded()) {

                    interstitialAd.show();
                    interstitialAd.setAdListener(new AbstractAdListener() {
                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            super.onInterstitialDismissed(ad);
                            claimDay(8);
                        }
                    });

                } else {
                    claimDay(8);
                }
            }
        });

        // The back icon just closes this screen.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

    }


    /**
     * Only calls through to the platform; nothing here owns resources that need releasing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Repeats the security check every time the screen returns to the foreground; unlike onCreate
     * it does not stop anything after showing the dialog.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (AppUtils.checkSecurityStatus(this)) {
            AppUtils.showExitDialog(this, getResources().getString(R.string.msg_alert_root_vpn));
        }
    }


    /**
     * Sends a claim for slot currentDay using that item's own coin and day values with apiType 2,
     * the reply going to onResponse. It refuses with an alert unless the list holds exactly nine
     * items and the index is below nine; for example a tap before the list has loaded sees size
     * zero and gets the alert.
     */
    public void claimDay(int currentDay) {

        // Stored before the guard, so even a rejected tap changes which slot the field names.
        this.currentDay = currentDay;
        if (checkInItems == null || checkInItems.size() <= 0 || checkInItems.size() != 9 || currentDay >= 9) {
            AppUtils.showAlert(this, "Sorry", "Please try after some time");
            return;
        }

        CheckInItem currentItem = checkInItems.get(currentDay);

        RequestParams params = new RequestParams();

        // Coin and day are taken from the server's item, not from the slot index, so the server's
        // own day number goes back to it.
        params.put("coin", currentItem.getCoin());
        params.put("day", currentItem.getDay());

        RewardRequester rewardRequester = new RewardRequester(PelveNorAppCheckInActivity.this, PelveNorAppCheckInActivity.this);

        try {
            // As with the list request, a failure to decrypt or send is printed and the user sees
            // nothing.
            rewardRequester.sendRequest(true, AesCipher.decryptWithContext(getClaimUrl(), this), params, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Dispatches on apiType: 1 is the check-in list from fetchCheckInList, 2 is the claim result
     * from claimDay.
     */
    @Override
    public void onResponse(JSONObject response, int apiType) {

        if (apiType == 1) {
            // Cleared before parsing, so a failed status or a parse error leaves no items and
            // claims stay blocked.
            checkInItems = new ArrayList<>();
            try {
                if (response.getInt("status") == 1) {
                    // The check-in section is shown only when the server reports status 1.
                    dailyCheckInLayout.setVisibility(View.VISIBLE);
                    // The data field is read as a string and then parsed as a JSON array; each
                    // element must carry day, coin and checkin, and a missing key throws, skipping
                    // the rest including the redraw below.
                    JSONArray jsonArray = new JSONArray(response.getString("data"));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        CheckInItem checkInItem = new CheckInItem();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        checkInItem.setDay(jsonObject.getInt("day"));
                        checkInItem.setCoin(jsonObject.getString("coin"));
                        checkInItem.setStatus(jsonObject.getInt("checkin"));
                        checkInItems.add(checkInItem);
                    }

                    // Drawn only when there are exactly nine items, because the view arrays have
                    // nine slots and updateDayViews indexes them by list position.
                    if (checkInItems.size() == 9) {
                        updateDayViews();
                    }

                } else {
                    // Any status other than 1 shows the server's msg text in an alert.
                    AppUtils.showAlert(this, getResources().getString(R.string.msg_alert), response.getString("msg"));
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // On success the congratulations dialog is shown and the slot named by currentDay is
        // painted done and made unclickable; on failure the server's message is shown and the slot
        // is left as it was.
        if (apiType == 2) {
            try {

                if (response.getInt("status") == 1) {
                    showCongratsDialog(true, response.getString("msg"));

                    bgImages[currentDay].setBackgroundResource(R.drawable.iv_done);
                    smallBgImages[currentDay].setVisibility(View.GONE);
                    dayLayouts[currentDay].setClickable(false);

                } else {
                    AppUtils.showAlert(this, getResources().getString(R.string.msg_alert), response.getString("msg"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Builds and shows a dialog with the claim message and starts an asynchronous native banner
     * load into it; if the load fails, AdHelper.loadNativeBanner is given the same dialog instead.
     * Only the okay button closes it, and that button also destroys the banner ad.
     */
    public void showCongratsDialog(final boolean status, String msg) {

        Dialog dialog = new Dialog(PelveNorAppCheckInActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_boxpoint_pelvenor);

        // Full width with a transparent window background, so only the layout's own drawing is
        // visible around its content.
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Back presses and outside taps are ignored, so the okay button is the only way out.
        dialog.setCancelable(false);

        ImageView iv_cong = dialog.findViewById(R.id.iv_cong);

        TextView tv_cong = dialog.findViewById(R.id.tv_cong);
        TextView moreSpinText = dialog.findViewById(R.id.tv_morespin);
        TextView tv_coins = dialog.findViewById(R.id.tv_coins);
        Button btn_okay = dialog.findViewById(R.id.btn_close);

        final NativeBannerAd nativeBannerAd = new NativeBannerAd(PelveNorAppCheckInActivity.this, getResources().getString(R.string.native_banner_fb));

        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

                AdHelper.loadNativeBanner(PelveNorAppCheckInActivity.this, dialog);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores load callbacks for any ad other than the one created here.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                bindNativeAd(nativeBannerAd, dialog);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

        };
        nativeBannerAd.setAdListener(nativeAdListener);
        nativeBannerAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);

        // When status is false the layout's default image and text stay; the only caller here
        // passes true.
        if (status)

        {
            iv_cong.setImageResource(R.drawable.iv_earn_more_share);
            tv_cong.setText(msg);
        }

        btn_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad is destroyed before the dialog goes away so it is not left loaded after
                // its views are gone.
                nativeBannerAd.destroy();
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Fills the dialog's ad area from a loaded native banner: inflates the ad layout into its
     * container, adds the AdChoices view, copies the ad text into the views, and registers the
     * title and call-to-action button as the clickable parts. The later lookups go through the
     * dialog, so they find views only because the inflated layout has already been added to it.
     */
    private void bindNativeAd(NativeBannerAd nativeBannerAd, Dialog dialog) {
        // Unregister last ad
        nativeBannerAd.unregisterView();

        RelativeLayout nativeAdContainer = dialog.findViewById(R.id.native_banner_ad_container);
        // Inflated without attaching so that addView on the next line is the single place it joins
        // the container.
        LinearLayout adView = (LinearLayout) LayoutInflater.from(PelveNorAppCheckInActivity.this).inflate(R.layout.native_banner_ad_container_pelvenor, nativeAdContainer, false);
        nativeAdContainer.addView(adView);

        // Add the AdChoicesView
        RelativeLayout adOptionsViewContainer = dialog.findViewById(R.id.ad_choices_container);
        AdChoicesView adOptionsView = new AdChoicesView(PelveNorAppCheckInActivity.this, nativeBannerAd, true);
        // Inserted at index 0 so it sits before any other child of that container.
        adOptionsViewContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = dialog.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = dialog.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = dialog.findViewById(R.id.native_ad_sponsored_label);

        AdIconView nativeAdIconView = dialog.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = dialog.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeBannerAd.registerViewForInteraction(
                adView,
                nativeAdIconView,
                clickableViews);
    }

    /**
     * Returns the list address in encrypted form; fetchCheckInList decrypts it with
     * AesCipher.decryptWithContext just before sending.
     */
    public String getListUrl() {
        return "mub0ijYRjlxWGTozgnrhXxsxyTcWq3yzsvBhq5JXe2LiQYuQ0pHGz7/J22+eHAjAke9Vhe8yesL9eB2eg1KF9VBUNPcdsrkCWh9G9yv7mfw=";
    }

    /**
     * Returns the claim address in encrypted form; claimDay decrypts it the same way before
     * sending the claim.
     */
    public String getClaimUrl() {
        return "mub0ijYRjlxWGTozgnrhX+sjrc5wrrLCden/2GwwQ0HTbrBT9/YO0Yz/sS3A4KAJJIxx+xe+9nb4oVvZZl5jAcrJI7qc9vtQqDUbaWlHYls=";
    }

}
