package com.pelvenor.luck.by.spim.luckbyspinutils;

import android.util.Patterns;

/**
 * Ad settings and a form check used beside the ads.
 */
public class AdUtils {

    /**
     * Unity Ads test mode; off for real ads.
     */
    public static boolean testMode = false;

    /**
     * False for null. Otherwise the whole text must match Android's email pattern.
     */
    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
