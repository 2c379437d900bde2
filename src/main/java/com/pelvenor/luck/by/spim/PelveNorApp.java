package com.pelvenor.luck.by.spim;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.onesignal.OneSignal;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;

public class PelveNorApp extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install belongs in attachBaseContext so secondary dex classes can load before
        // onCreate or any SDK initialisation touches them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {

        super.onCreate();
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
        OneSignal.startInit(this)
                 .init();



        // Audience Network is initialised at application start, before any activity creates an
        // AdView.
        AudienceNetworkAds.initialize(this.getApplicationContext());
        ArrayList<String> testDevices = new ArrayList<String>();
        testDevices.add("YOUR_TEST_DEVICE_HASH_1");
        testDevices.add("YOUR_TEST_DEVICE_HASH_2");
        testDevices.add("YOUR_TEST_DEVICE_HASH_3");
        testDevices.add("YOUR_TEST_DEVICE_HASH_4");
        AudienceNetworkAds.isInAdsProcess(this.getApplicationContext());
        // Test devices are registered once for the whole process, after the SDK has been
        // initialised.
        AdSettings.addTestDevices(testDevices);

    }
}
