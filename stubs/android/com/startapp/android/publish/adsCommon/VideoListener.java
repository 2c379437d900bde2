// Plain stand-in for the StartApp SDK (not served by any registry here): told when a rewarded
// video has been watched to its end.
package com.startapp.android.publish.adsCommon;

public interface VideoListener {
    void onVideoCompleted();
}
