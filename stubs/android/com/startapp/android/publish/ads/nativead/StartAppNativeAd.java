// Plain stand-in for the StartApp SDK (not served by any registry here): a native ad request and
// the ads it holds. Nothing in the app loads one, so the list stays empty.
package com.startapp.android.publish.ads.nativead;

import android.content.Context;

import java.util.ArrayList;

public class StartAppNativeAd {
    private final ArrayList<NativeAdDetails> ads = new ArrayList<>();

    public StartAppNativeAd(Context context) {
    }

    public ArrayList<NativeAdDetails> getNativeAds() {
        return ads;
    }
}
