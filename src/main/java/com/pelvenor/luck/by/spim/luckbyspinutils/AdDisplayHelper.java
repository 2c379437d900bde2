package com.pelvenor.luck.by.spim.luckbyspinutils;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.startapp.android.publish.ads.banner.Banner;

/**
 * StartApp ads shown in a screen's ad container (also the fallback when an Audience Network
 * banner or native banner fails): each puts one StartApp banner in the container.
 */
public class AdDisplayHelper {

    public static void showBanner(Activity activity, LinearLayout container) {
        // Banners go through AdHelper. The two methods below put a StartApp banner in directly.
        AdHelper.showBanner(activity, container);
    }

    /**
     * A plain banner is used for both the native ad and the native banner.
     */
    public static void showNativeAd(Activity activity, LinearLayout container) {
        showIn(activity, container);
    }

    public static void showNativeBanner(Activity activity, RelativeLayout container) {
        showIn(activity, container);
    }

    private static void showIn(Activity activity, ViewGroup container) {
        // Emptied first, so a repeated call leaves exactly one banner in the container.
        container.removeAllViews();
        container.addView(new Banner(activity));
    }
}
