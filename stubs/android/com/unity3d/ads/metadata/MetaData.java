// Plain stand-in for Unity Ads 3.x (not served by any registry here): key/value settings handed
// to the SDK; the stand-in has no SDK to hand them to, so commit() does nothing.
package com.unity3d.ads.metadata;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MetaData {
    private final Map<String, Object> entries = new HashMap<>();

    public MetaData(Context context) {
    }

    public boolean set(String key, Object value) {
        entries.put(key, value);
        return true;
    }

    public void commit() {
    }
}
