package com.pelvenor.luck.by.spim.luckbyspinutils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Patterns;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.pelvenor.luck.by.spim.R;
import com.pelvenor.luck.by.spim.json.JsonParser;
import com.pelvenor.luck.by.spim.model.ConfigResponse;
import com.pelvenor.luck.by.spim.model.UserProfile;

import java.io.File;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Shared helpers: security check, dialogs, preferences (one file, "pelvenor_prefs"), device
 * information for requests, reply decryption, input checks and date text.
 */
public class AppUtils {

    private static final String PREFS_NAME = "pelvenor_prefs";

    /**
     * An existing file at any one of these paths counts as rooted.
     */
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/su", "/system/bin/.ext/.su", "/system/sd/xbin/su", "/data/local/su",
            "/data/local/bin/su", "/data/local/xbin/su", "/su/bin/su"};

    /**
     * Country code of the signed-in user ("IN" or another), set by the screens that read the
     * session.
     */
    public static String countryCode = "";

    /**
     * True on a rooted device (su binary or test-keys build) or while a VPN is active.
     */
    public static boolean checkSecurityStatus(Context context) {
        // The screens call this in both onCreate and onResume, and show the exit dialog when it is
        // true.
        return isRooted() || isVpnActive(context);
    }

    private static boolean isRooted() {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    private static boolean isVpnActive(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The transport check needs API 23 for getActiveNetwork. Older devices rely only on the
        // interface scan below.
        if (cm != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = cm.getActiveNetwork();
            NetworkCapabilities caps = network == null ? null : cm.getNetworkCapabilities(network);
            if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                return true;
            }
        }
        // This scan also runs on API 23 and up. An up interface named tun* or ppp* counts as a VPN
        // even when the transport check missed it. Any error during the scan is ignored and counts
        // as no VPN.
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (ni.isUp() && (ni.getName().startsWith("tun") || ni.getName().startsWith("ppp"))) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * A dialog that cannot be cancelled; OK closes the app's task.
     */
    public static void showExitDialog(final Activity activity, String message) {
        // Back and outside taps cannot dismiss it. OK finishes this activity and those below it in
        // the task with the same affinity.
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.msg_alert))
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.finishAffinity(activity);
                    }
                }).show();
    }

    /**
     * Neutral dialog. showMessage below shows the same content with the error style.
     */
    public static void showAlert(Context context, String title, String message) {
        new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText(title)
                .setContentText(message)
                .show();
    }

    public static void showMessage(Context context, String title, String message) {
        new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                .setTitleText(title)
                .setContentText(message)
                .show();
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private static SharedPreferences prefs(Context context) {
        // MODE_PRIVATE makes the file readable only by this app. Every helper below uses this one
        // file.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The stored text, or "" when none is stored.
     */
    public static String getStringPref(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static String getStringPrefOrDefault(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putStringPref(Context context, String key, String value) {
        // apply() writes to disk in the background, but a read that follows in this process
        // already sees the value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBooleanPref(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBooleanPref(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Puts the profile into the stored session (a ConfigResponse under dataLoginKey, as the
     * screens read it), keeping its config_data.
     */
    public static void saveUserSession(Context context, UserProfile profile) {
        // No stored session reads as "", which Gson turns into null, so a fresh ConfigResponse is
        // made. Stored text that does not fit ConfigResponse throws.
        ConfigResponse session = new JsonParser().fromJson(getStringPref(context, PrefKeys.dataLoginKey), ConfigResponse.class);
        if (session == null) {
            session = new ConfigResponse();
        }
        session.setData(profile);
        putStringPref(context, PrefKeys.dataLoginKey, new Gson().toJson(session));
    }

    public static String getDeviceName(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getDeviceId(Context context) {
        // Concatenation turns a null id into the text "null", so the result is never null.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + "";
    }

    /**
     * The Google Services Framework id in hex, or "" where that provider is not present.
     */
    public static String getGsfAndroidId(Context context) {
        Uri uri = Uri.parse("content://com.google.android.gsf.gservices");
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, new String[]{"android_id"}, null)) {
            // A row whose second column holds the id is required. Anything else gives "".
            if (cursor == null || !cursor.moveToFirst() || cursor.getColumnCount() < 2 || cursor.getString(1) == null) {
                return "";
            }
            // The stored value is decimal, so "255" becomes "ff". A negative value gives 16 hex
            // digits in two's complement. A parse or query error returns "".
            return Long.toHexString(Long.parseLong(cursor.getString(1)));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceSerial() {
        return Build.SERIAL != null ? Build.SERIAL : "";
    }

    public static String getAppVersion(Context context) {
        try {
            // Returns versionName as set in the package, which can be null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * SHA-256 in hex (64 chars) of the package's first signature, or of the package name when
     * the package has no signature.
     */
    public static String getAppHash(Context context) {
        byte[] source = context.getPackageName().getBytes(StandardCharsets.UTF_8);
        try {
            // GET_SIGNATURES gives the signing certificates. Only the first is hashed.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures != null && info.signatures.length > 0) {
                source = info.signatures[0].toByteArray();
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(source)) {
                // Two lowercase hex digits per byte, so 32 digest bytes give 64 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    public static String getEmptyJsonString(Context context) {
        // Always "{}". The context is not used.
        return new JSONObject().toString();
    }

    /**
     * The decrypted JSON object, or an empty JSONObject (length 0) when the decrypted text is not
     * a JSON object. Throws when the value cannot be decrypted.
     */
    public static JSONObject decryptText(String value, AesCipher cipher) throws Exception {
        String text = cipher.decrypt(value).trim();
        // Only text starting with "{" is parsed. Malformed text that starts with "{" still throws
        // JSONException.
        return text.startsWith("{") ? new JSONObject(text) : new JSONObject();
    }

    /**
     * The decrypted value: a JSONArray or JSONObject for JSON text, otherwise the plain text.
     * Throws when the value cannot be decrypted.
     */
    public static Object decryptValue(String value, AesCipher cipher) throws Exception {
        String text = cipher.decrypt(value);
        String trimmed = text.trim();
        // Checked on trimmed text, but plain text is returned untrimmed. For example, "[1,2]"
        // gives a JSONArray.
        if (trimmed.startsWith("[") || trimmed.startsWith("{")) {
            return new JSONTokener(trimmed).nextValue();
        }
        return text;
    }

    public static boolean isValidPhone(String phone) {
        return phone != null && Patterns.PHONE.matcher(phone).matches();
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * True when the field holds nothing but blanks.
     */
    public static boolean isBlank(EditText editText) {
        return editText.getText().toString().trim().length() == 0;
    }

    public static String getCurrentDate() {
        // Uses the device's time zone. Locale.US keeps the digits ASCII.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /**
     * "yyyy-MM-dd" (a time after it is ignored) as "dd-MMM-yyyy"; other text is returned as it is.
     */
    public static String reformatDate(String date) {
        try {
            // Parsing is lenient, so an out-of-range month or day rolls over instead of failing.
            // The output month name follows the device's default locale.
            return new SimpleDateFormat("dd-MMM-yyyy").format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
        } catch (Exception e) {
            return date;
        }
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" as "dd-MMM-yyyy hh:mm a"; other text is returned as it is.
     */
    public static String formatDateTime(String dateTime) {
        try {
            // "hh" with "a" gives a 12-hour time with an AM/PM marker, in the default locale's
            // words. Leniency rolls over out-of-range fields as in reformatDate.
            return new SimpleDateFormat("dd-MMM-yyyy hh:mm a").format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(dateTime));
        } catch (Exception e) {
            return dateTime;
        }
    }
}
