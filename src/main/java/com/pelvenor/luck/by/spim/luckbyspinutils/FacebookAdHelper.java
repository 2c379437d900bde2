package com.pelvenor.luck.by.spim.luckbyspinutils;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.pelvenor.luck.by.spim.R;

/**
 * Audience Network ads. A banner or native banner that fails falls back to StartApp through
 * AdDisplayHelper; an interstitial is returned for the caller to show once loaded.
 */
public class FacebookAdHelper {

    /**
     * Adds the Audience Network banner to container before loading. On error, the StartApp banner
     * is requested for the same container through AdDisplayHelper.
     */
    public static void loadBannerAd(final Activity activity, final LinearLayout container) {
        AdView bannerAd = new AdView(activity, activity.getString(R.string.banner_fb), AdSize.BANNER_HEIGHT_50);
        container.addView(bannerAd);
        bannerAd.setAdListener(new AbstractAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                super.onError(ad, adError);
                AdDisplayHelper.showBanner(activity, container);
            }
        });
        bannerAd.loadAd();
    }

    /**
     * Loading only starts here, and the instance is returned before it is ready. The caller must
     * wait for it to finish loading before showing it.
     */
    public static InterstitialAd loadInterstitial(Activity activity) {
        InterstitialAd interstitialAd = new InterstitialAd(activity, activity.getString(R.string.interstitial_fb));
        interstitialAd.loadAd();
        return interstitialAd;
    }

    /**
     * Loads again into the same instance, so the caller keeps one InterstitialAd for repeated use.
     */
    public static void reloadInterstitial(InterstitialAd interstitialAd) {
        interstitialAd.loadAd();
    }

    /**
     * Nothing is added to container until onAdLoaded. On error, AdDisplayHelper shows the StartApp
     * native banner in its place.
     */
    public static void loadNativeBanner(final Activity activity, final RelativeLayout container) {
        final NativeBannerAd nativeBannerAd = new NativeBannerAd(activity, activity.getString(R.string.native_banner_fb));
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                AdDisplayHelper.showNativeBanner(activity, container);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Renders the loaded ad into a 50-high native banner view and appends it to
                // container.
                container.addView(NativeBannerAdView.render(activity, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_50));
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        nativeBannerAd.loadAd();
    }
}
