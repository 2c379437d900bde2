// Plain stand-in for the StartApp SDK (not served by any registry here): the ad type that the
// display listeners receive. StartAppAd is one.
package com.startapp.android.publish.adsCommon;

public abstract class Ad {
}
