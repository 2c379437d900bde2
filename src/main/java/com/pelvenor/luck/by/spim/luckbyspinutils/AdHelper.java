package com.pelvenor.luck.by.spim.luckbyspinutils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvenor.luck.by.spim.R;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.StartAppAd;

public class AdHelper {

    public static void loadNativeBanner(final Activity ctx, Dialog dialog) {
        RelativeLayout mAdViewLayout = dialog.findViewById(R.id.native_banner_ad_container);
            AdDisplayHelper.showNativeBanner(ctx, mAdViewLayout);
    }

    public static StartAppAd loadRewardedVideo(final Activity ctx) {
        StartAppAd rewardedVideo = new StartAppAd(ctx);
        rewardedVideo.loadAd(StartAppAd.AdMode.REWARDED_VIDEO);

        return rewardedVideo;
    }

    public static void showNativeAd(final Activity ctx, StartAppNativeAd nativeAd,
                                    Dialog dialog) {
        try {
            RelativeLayout nativeAdLayout = dialog.findViewById(R.id.native_banner_ad_container);
            LayoutInflater inflater = LayoutInflater.from(ctx);
            LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.list_ad_row_pelvenor, nativeAdLayout, false); // xml containing native ad views
            nativeAdLayout.addView(adView);

            ImageView imgIcon = adView.findViewById(R.id.ivIcon);
            TextView tvTitle = adView.findViewById(R.id.tvTitle);
            TextView tvDescription = adView.findViewById(R.id.tvDescription);
            NativeAdDetails ad = nativeAd.getNativeAds().get(0);
            imgIcon.setImageBitmap(ad.getImageBitmap()); // view the icon Bitmap in imgIcon ImageView
            tvTitle.setText(ad.getTitle());

        } catch (Exception e) {
        }
    }

    public static void showBanner(final Context ctx, LinearLayout adBanner) {
        adBanner.removeAllViews();
        final Banner startAppBanner = new Banner(ctx,
                new BannerListener() {
                    @Override
                    public void onReceiveAd(View arg0) {
                    }

                    @Override
                    public void onFailedToReceiveAd(View arg0) {
                    }

                    @Override
                    public void onClick(View arg0) {
                    }
                });

        adBanner.addView(startAppBanner);
    }


    public static StartAppAd loadInterstitial(final Activity ctx) {
        StartAppAd interstitialAd = new StartAppAd(ctx);
        interstitialAd.loadAd();
        return interstitialAd;
    }


}
