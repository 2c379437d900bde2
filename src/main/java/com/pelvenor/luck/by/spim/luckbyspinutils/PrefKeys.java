package com.pelvenor.luck.by.spim.luckbyspinutils;

/**
 * Names of preferences, request parameters and intent extras.
 */
public class PrefKeys {

    /**
     * These strings are the stored and sent names. Changing one loses values saved under the old
     * name and breaks the matching request parameter.
     */
    public static final String ANDROID_ID = "android_id";
    public static final String APP_HASH = "app_hash";
    public static final String APP_HASH_PART = "app_hash_part";
    public static final String APP_VERSION = "app_version";
    public static final String DEVICE_ID = "device_id";
    public static final String DEVICE_NAME = "device_name";
    public static final String SETTING_PARAM = "setting_param";
    public static final String USER_ID = "user_id";
    public static final String USER_TOKEN = "user_token";

    /**
     * The same rule applies here. For example, PelveNorMoreSpinActivity sends todayDateKey,
     * taskIdKey, coinEarnKey, spinKey, spinWinKey and videoSpinKey as request parameter names.
     */
    public static final String coinEarnKey = "coin_earn";
    public static final String currentDateTimeKey = "current_date_time";
    public static final String dataLoginKey = "login_data";
    public static final String earnMoreSpinKey = "earn_more_spin";
    public static final String extrasKey = "extras";
    public static final String fbAccessTokenKey = "fb_access_token";
    public static final String fbTokenKey = "fb_token";
    public static final String glTokenKey = "gl_token";
    public static final String indexKey = "index";
    public static final String isLoginKey = "is_login";
    public static final String isVideoShowKey = "is_video_show";
    public static final String ivSoundKey = "is_sound";
    public static final String loginTypeKey = "login_type";
    public static final String mobileKey = "mobile";
    public static final String nameKey = "name";
    public static final String profilePictureKey = "profile_picture";
    public static final String referralCodeKey = "referral_code";
    public static final String refreshPaymentKey = "refresh_payment";
    public static final String remarksKey = "remarks";
    public static final String requestIdKey = "request_id";
    public static final String scratchWinCoinKey = "scratch_win_coin";
    public static final String spinKey = "spin";
    public static final String spinWinKey = "spin_win";
    public static final String taskIdKey = "task_id";
    public static final String todayDateKey = "today_date";
    public static final String tokenKey = "token";
    public static final String userAppIdKey = "user_app_id";
    public static final String usernameKey = "username";
    public static final String videoSpinKey = "video_spin";
}
