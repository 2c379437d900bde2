// Plain stand-in for Unity Ads 3.x (not served by any registry here): initialize() fills the
// project's placements and reports each ready; show() plays the ad: start, then finish COMPLETED.
// A shown placement is ready again after the next initialize(). Callbacks run on the main looper.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

public class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, SHOW_ERROR }

    /** The placements of a Unity Ads project: an interstitial video and a rewarded video. */
    private static final String[] PLACEMENTS = {"video", "rewardedVideo"};
    private static final Set<String> ready = new LinkedHashSet<>();
    private static IUnityAdsListener listener;
    private static boolean debugMode;

    public static void setListener(IUnityAdsListener adsListener) {
        listener = adsListener;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener, boolean testMode) {
        listener = adsListener;
        if (debugMode) Log.d("UnityAds", "initialize " + gameId + " test=" + testMode);
        for (final String placement : PLACEMENTS) {
            post(new Runnable() {
                @Override
                public void run() {
                    ready.add(placement);
                    if (listener != null) listener.onUnityAdsReady(placement);
                }
            });
        }
    }

    public static boolean isReady(String placementId) {
        return placementId != null && ready.contains(placementId);
    }

    public static void show(Activity activity, final String placementId) {
        if (!ready.remove(placementId)) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "Placement " + placementId + " is not ready");
                }
            });
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onUnityAdsStart(placementId);
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
                    }
                });
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
