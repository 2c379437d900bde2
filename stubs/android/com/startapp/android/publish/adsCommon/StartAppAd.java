// Plain stand-in for the StartApp SDK (not served by any registry here): an interstitial or
// rewarded-video ad. loadAd() makes it ready on the main looper; showAd() reports it displayed,
// then (rewarded video) the video completed, then hidden, each posted on the main looper, so the
// app's reward paths run. An ad is shown once; load again for another.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

public class StartAppAd extends Ad {
    public enum AdMode { AUTOMATIC, REWARDED_VIDEO }

    private AdMode mode = AdMode.AUTOMATIC;
    private boolean ready;
    private VideoListener videoListener;

    public StartAppAd(Context context) {
    }

    public void loadAd() {
        loadAd(AdMode.AUTOMATIC);
    }

    public void loadAd(AdMode adMode) {
        mode = adMode;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ready = true;
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    public boolean showAd(final AdDisplayListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        if (!ready) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.adNotDisplayed(StartAppAd.this);
                }
            });
            return false;
        }
        ready = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.adDisplayed(StartAppAd.this);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mode == AdMode.REWARDED_VIDEO && videoListener != null) videoListener.onVideoCompleted();
                        if (listener != null) listener.adHidden(StartAppAd.this);
                    }
                });
            }
        });
        return true;
    }
}
