// Plain stand-in for Unity Ads 3.x (not served by any registry here): the SDK's debug log.
package com.unity3d.services.core.log;

import android.util.Log;

public class DeviceLog {
    public static void debug(String message) {
        Log.d("UnityAds", message);
    }
}
