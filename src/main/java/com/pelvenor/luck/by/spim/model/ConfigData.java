/*
 * Holds app settings that Gson fills from a JSON response, one annotated String field per key, so
 * numbers, switches, rates, delays, lists and links all stay raw text for callers to parse. Apart
 * from total_coin, which alone has a setter and so is the only value changeable after parsing,
 * fields are exposed through getters only. Mapping goes by the @SerializedName keys, so the order
 * of fields and getters in the class has no effect. A key missing from the payload leaves its
 * field null.
 */
package com.pelvenor.luck.by.spim.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConfigData {
    public String getVersionCode() {
        return versionCode;
    }

    public String getCountryCodeForMoreCoinWheel() {
        return countryCodeForMoreCoinWheel;
    }

    public String getSpinFaceBookTimerDisplay() {
        return spinFaceBookTimerDisplay;
    }

    public String getSpinWheelCoinValueIndian() {
        return spinWheelCoinValueIndian;
    }

    public String getSpinWheelCoinValueOutside() {
        return spinWheelCoinValueOutside;
    }

    public String getSpinWheelRandomeType() {
        return spinWheelRandomeType;
    }

    public String getTotalCoin() {
        return totalCoin;
    }

    public void setTotalCoin(String coin) {
        totalCoin = coin;

    }

    /**
     * Both version codes are strings, so comparing them needs parsing first: as text "10" sorts
     * before "9".
     */
    @Expose
    @SerializedName("version_code")
    private String versionCode;

    @Expose
    @SerializedName("version_code_old")
    private String versionCodeOld;

    @Expose
    @SerializedName("update_app_url")
    private String updateAppUrl;

    @Expose
    @SerializedName("total_coin")
    private String totalCoin;

    /**
     * Switch values like this one and morespin_onoff are not checked here; whatever string the
     * payload holds is kept.
     */
    @Expose
    @SerializedName("dashboard_onoff")
    private String dashboardOnOff;

    /**
     * A list delivered as one string; splitting it into amounts is left to the caller.
     */
    @Expose
    @SerializedName("paypal_spin_amount_list")
    private String paypalSpinAmountList;

    @Expose
    @SerializedName("paytm_spin_amount_list_box")
    private String paytmSpinAmountListBox;

    /**
     * Paired with the _out key below; choosing which rate applies is not done in this class.
     */
    @Expose
    @SerializedName("buy_spin_spin_coin_rate")
    private String buySpinSpinCoinRate;

    @Expose
    @SerializedName("buy_spin_spin_coin_rate_out")
    private String buySpinSpinCoinRateOut;

    /**
     * A per-day limit kept as text; enforcing it happens outside this class.
     */
    @Expose
    @SerializedName("buy_spin_per_day_limit")
    private String buySpinPerDayLimit;

    @Expose
    @SerializedName("country_code_for_more_coin_wheel")
    private String countryCodeForMoreCoinWheel;

    /**
     * Another paired setting, split into _indian and _outside keys; both are kept and the choice
     * between them is left to callers.
     */
    @Expose
    @SerializedName("spin_wheel_coin_value_indian")
    private String spinWheelCoinValueIndian;


    @Expose
    @SerializedName("spin_wheel_coin_value_outside")
    private String spinWheelCoinValueOutside;

    @Expose
    @SerializedName("spin_wheel_randome_type")
    private String spinWheelRandomeType;


    /**
     * Gson matches keys case-sensitively, so this mixed-case key must appear with exactly this
     * spelling in the JSON.
     */
    @Expose
    @SerializedName("spin_faceBook_timer_display")
    private String spinFaceBookTimerDisplay;

    public String getVersionCodeOld() {
        return versionCodeOld;
    }

    public String getUpdateAppUrl() {
        return updateAppUrl;
    }

    public String getDashboardOnOff() {
        return dashboardOnOff;
    }

    public String getPaypalSpinAmountList() {
        return paypalSpinAmountList;
    }

    public String getPaytmSpinAmountListBox() {
        return paytmSpinAmountListBox;
    }

    public String getBuySpinSpinCoinRate() {
        return buySpinSpinCoinRate;
    }

    public String getBuySpinSpinCoinRateOut() {
        return buySpinSpinCoinRateOut;
    }

    public String getBuySpinPerDayLimit() {
        return buySpinPerDayLimit;
    }

    @Expose
    @SerializedName("morespin_onoff")
    private String moreSpinOnOff;

    public String getMoreSpinOnOff() {
        return moreSpinOnOff;
    }


    @Expose
    @SerializedName("privacy_policy_link")
    private String privacyPolicyLink;


    @Expose
    @SerializedName("about_us_link")
    private String aboutUsLink;


    @Expose
    @SerializedName("rate_us_message")
    private String rateUsMessage;


    /**
     * These three keys are PascalCase unlike the rest; the annotation has to match the payload's
     * spelling exactly or the field stays null.
     */
    @Expose
    @SerializedName("RewardedVideoSpin")
    private String rewardedVideoSpin;

    @Expose
    @SerializedName("SpinWinShareText")
    private String spinWinShareText;

    @Expose
    @SerializedName("ReferYourFriendShareText")
    private String referYourFriendShareText;

    /**
     * Delay and duration values carry no unit here; callers decide how to read and parse them.
     */
    @Expose
    @SerializedName("google_video_delay_time")
    private String googleVideoDelayTime;

    @Expose
    @SerializedName("spin_between_delay_time")
    private String spinBetweenDelayTime;

    @Expose
    @SerializedName("scratch_duration")
    private String scratchDuration;

    public String getSpinBetweenDelayTime() {
        return spinBetweenDelayTime;
    }

    /**
     * Flag and sign values are plain strings with no defaults in this class.
     */
    @Expose
    @SerializedName("unity_ads_flag")
    private String unityAdsFlag;

    @Expose
    @SerializedName("signature_flag")
    private String signatureFlag;

    @Expose
    @SerializedName("lbs_sign")
    private String lbsSign;

    public String getRewardedVideoSpin() {
        return rewardedVideoSpin;
    }

    public String getPrivacyPolicyLink() {
        return privacyPolicyLink;
    }

    public String getRateUsMessage() {
        return rateUsMessage;
    }

    public String getAboutUsLink() {
        return aboutUsLink;
    }

    public String getUnityAdsFlag() {
        return unityAdsFlag;
    }

    public String getSignatureFlag() {
        return signatureFlag;
    }

    public String getLbsSign() {
        return lbsSign;
    }

    public String getReferYourFriendShareText() {
        return referYourFriendShareText;
    }

    public String getSpinWinShareText() {
        return spinWinShareText;
    }

    public String getVideoType() {
        return videoType;
    }

    @Expose
    @SerializedName("video_type")
    private String videoType;

    public String getGoogleVideoDelayTime() {
        return googleVideoDelayTime;
    }

    public String getScratchDuration() {
        return scratchDuration;
    }

    /**
     * Sent with every request: settingParam under its fixed name, extraParamValue under the name
     * held in extraParamKey.
     */
    @Expose
    @SerializedName("setting_param")
    private String settingParam;

    /**
     * Read alongside extraParamValue through the getters below; nothing here checks that both are
     * present.
     */
    @Expose
    @SerializedName("extra_param_key")
    private String extraParamKey;

    @Expose
    @SerializedName("extra_param_value")
    private String extraParamValue;

    /**
     * A count kept as text like the other numeric settings.
     */
    @Expose
    @SerializedName("luck_count")
    private String luckCount;

    public String getSettingParam() {
        return settingParam;
    }

    public String getExtraParamKey() {
        return extraParamKey;
    }

    public String getExtraParamValue() {
        return extraParamValue;
    }

    public String getLuckCount() {
        return luckCount;
    }

}
