package com.pelvenor.luck.by.spim.luckbyspinutils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The current connection as the user's network_type setting names it.
 */
public class NetworkHelper {

    /**
     * "1" for Wi-Fi, "2" for mobile data, "0" for no (other) connection.
     */
    public static String getConnectionType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager and no active network both count as no connection.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "0";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "1";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "2";
        }
        // Any other connected transport, such as Ethernet, also gives "0".
        return "0";
    }
}
