// Plain stand-in for the StartApp SDK (not served by any registry here): one native ad's content.
package com.startapp.android.publish.ads.nativead;

import android.graphics.Bitmap;

public interface NativeAdDetails {
    String getTitle();

    Bitmap getImageBitmap();
}
