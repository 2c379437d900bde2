// Plain stand-in for the StartApp SDK (not served by any registry here): SDK start-up.
// Written from the app's callers; only the members the app calls.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    static String appId;
    static boolean returnAds;

    /** Records the app id; the stand-in's ads load without any network. */
    public static void init(Context context, String id, boolean returnAdsEnabled) {
        appId = id;
        returnAds = returnAdsEnabled;
    }
}
