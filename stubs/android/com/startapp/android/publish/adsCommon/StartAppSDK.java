// Plain stand-in for the StartApp SDK (not served by any registry here): SDK start-up.
// Written from the app's callers; only the members the app calls.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    /** Nothing to start: the stand-in's ads load without any network or app id. */
    public static void init(Context context, String id, boolean returnAdsEnabled) {
    }
}
