// Plain stand-in for OneSignal 3.x push (the served SDK needs the pre-androidx support library,
// which no registry here serves): startInit(ctx).init() starts nothing; there is no registration
// with any push service, so idsAvailable reports no ids (null user id, null registration id), on
// the main looper.
package com.onesignal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class OneSignal {
    public interface IdsAvailableHandler {
        void idsAvailable(String userId, String registrationId);
    }

    public static class Builder {
        public void init() {
        }
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static void idsAvailable(final IdsAvailableHandler handler) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.idsAvailable(null, null);
            }
        });
    }
}
