/*
 * Holds a user's full profile as Gson maps it to and from snake_case JSON keys. It covers identity
 * and contact fields, group membership, two token fields, an imei and file directory, and a set of
 * balance, paid and unpaid totals in both money and coins. Every field carries @Expose and all but
 * remarks are String, so every amount arrives as text and callers parse it before arithmetic. Gson
 * fills fields by reflection, so the accessors matter only to app code and pass values through
 * unchanged. A few accessors break the pattern: remarks is typed Object, fileDir is read back as
 * Object, and bonusCoins has only a getter.
 */
package com.pelvenor.luck.by.spim.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserProfile {

    /**
     * Amount fields such as bank_amount and shopping_amount hold text: a JSON number 250 becomes
     * "250" and a missing key leaves null, so parsing must guard against both null and non-numeric
     * text.
     */
    @Expose
    @SerializedName("bank_amount")
    private String bankAmount;

    @Expose
    @SerializedName("shopping_amount")
    private String shoppingAmount;

    @Expose
    @SerializedName("referral_paid")
    private String referralPaid;

    @Expose
    @SerializedName("network_type")
    private String networkType;

    @Expose
    @SerializedName("address")
    private String address;

    /**
     * remarks is Object, so Gson picks the Java type from the JSON value: a string gives String, a
     * number gives Double (7 becomes 7.0), an object gives a map, an array gives a list and null
     * gives null, so callers must check the type before casting.
     */
    @Expose
    @SerializedName("remarks")
    private Object remarks;

    @Expose
    @SerializedName("created")
    private String created;

    @Expose
    @SerializedName("modified")
    private String modified;

    /**
     * user_gender_type and user_gender are separate from gender below; each is filled only from
     * its own key, and no accessor derives one from another.
     */
    @Expose
    @SerializedName("user_gender_type")
    private String userGenderType;

    @Expose
    @SerializedName("user_gender")
    private String userGender;

    @Expose
    @SerializedName("icon")
    private String icon;

    /**
     * country_code and mobile are kept apart, and nothing here joins them into one number.
     */
    @Expose
    @SerializedName("country_code")
    private String countryCode;

    @Expose
    @SerializedName("id")
    private String id;

    /**
     * bbb_id maps to bbbId, and its setter takes a parameter named bbb_id and stores it unchanged.
     */
    @Expose
    @SerializedName("bbb_id")
    private String bbbId;

    @Expose
    @SerializedName("today_date")
    private String todayDate;

    /**
     * group_id and sub_group_id are independent Strings, and the class does not check that a
     * sub-group is set only together with a group.
     */
    @Expose
    @SerializedName("group_id")
    private String groupId;

    @Expose
    @SerializedName("sub_group_id")
    private String subGroupId;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("username")
    private String username;

    @Expose
    @SerializedName("mobile")
    private String mobile;

    @Expose
    @SerializedName("dob")
    private String dob;

    @Expose
    @SerializedName("gender")
    private String gender;

    @Expose
    @SerializedName("file_dir")
    private String fileDir;

    @Expose
    @SerializedName("imei")
    private String imei;

    @Expose
    @SerializedName("code")
    private String code;

    /**
     * fb_token and gl_token are stored and returned as received, and the class neither checks nor
     * clears them.
     */
    @Expose
    @SerializedName("fb_token")
    private String fbToken;

    @Expose
    @SerializedName("gl_token")
    private String glToken;

    /**
     * The totals come in money and coin pairs of balance, paid and unpaid, and the class computes
     * none of them: balance is not derived from paid and unpaid here, and any agreement between
     * the three rests with the JSON source.
     */
    @Expose
    @SerializedName("total_balance")
    private String totalBalance;

    @Expose
    @SerializedName("total_paid")
    private String totalPaid;

    @Expose
    @SerializedName("total_unpaid")
    private String totalUnpaid;

    @Expose
    @SerializedName("total_coin_balance")
    private String totalCoinBalance;

    @Expose
    @SerializedName("total_coin_paid")
    private String totalCoinPaid;

    @Expose
    @SerializedName("total_coin_unpaid")
    private String totalCoinUnpaid;

    /**
     * is_active is text, not a boolean, so callers compare the string itself.
     */
    @Expose
    @SerializedName("is_active")
    private String isActive;

    @Expose
    @SerializedName("referral_balance")
    private String referralBalance;

    @Expose
    @SerializedName("paypal_amount")
    private String paypalAmount;

    @Expose
    @SerializedName("paytm_amount")
    private String paytmAmount;

    @Expose
    @SerializedName("recharge_amount")
    private String rechargeAmount;

    /**
     * bonus_coins has a getter but no setter, so outside reflection its value comes only from Gson
     * parsing, and it stays null when the JSON lacks the key.
     */
    @Expose
    @SerializedName("bonus_coins")
    private String bonusCoins;


    /**
     * Setters store the given value as is, including null; passing null clears the field, and Gson
     * then omits it when serializing unless the Gson instance is built with serializeNulls.
     */
    public void setSubGroupId(String strSubGroupId) {
        this.subGroupId = strSubGroupId;
    }

    public void setTodayDate(String strTodayDate) {
        this.todayDate = strTodayDate;
    }

    public String getTodayDate() {
        return todayDate;
    }

    public void setUserGenderType(String userGenderType) {
        this.userGenderType = userGenderType;
    }

    public String getAddress() {
        return this.address;
    }

    public String getBankAmount() {
        return this.bankAmount;
    }

    public String getBbbId() {
        return this.bbbId;
    }

    public String getCode() {
        return this.code;
    }

    public String getCountryCode() {
        return this.countryCode;
    }

    public String getCreated() {
        return this.created;
    }

    public String getDob() {
        return this.dob;
    }

    public String getFbToken() {
        return this.fbToken;
    }

    /**
     * Returns the String field typed as Object, so callers need a cast to String to use it as
     * text; the value is always the stored String or null.
     */
    public Object getFileDir() {
        return this.fileDir;
    }

    public String getGender() {
        return this.gender;
    }

    public String getGlToken() {
        return this.glToken;
    }

    public String getGroupId() {
        return this.groupId;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getId() {
        return this.id;
    }

    public String getImei() {
        return this.imei;
    }

    public String getIsActive() {
        return this.isActive;
    }

    public String getMobile() {
        return this.mobile;
    }

    public String getModified() {
        return this.modified;
    }

    public String getName() {
        return this.name;
    }

    public String getNetworkType() {
        return this.networkType;
    }

    public String getPaypalAmount() {
        return this.paypalAmount;
    }

    public String getPaytmAmount() {
        return this.paytmAmount;
    }

    public String getRechargeAmount() {
        return this.rechargeAmount;
    }

    public String getReferralBalance() {
        return this.referralBalance;
    }

    public String getReferralPaid() {
        return this.referralPaid;
    }

    public Object getRemarks() {
        return this.remarks;
    }

    /**
     * Accepts any Object, and Gson serializes a value set here by its runtime type, so a Map
     * becomes a JSON object and a List a JSON array.
     */
    public void setRemarks(Object remarks) {
        this.remarks = remarks;
    }

    public void setShoppingAmount(String shoppingAmount) {
        this.shoppingAmount = shoppingAmount;
    }

    public String getShoppingAmount() {
        return this.shoppingAmount;
    }

    public String getSubGroupId() {
        return this.subGroupId;
    }

    public void setTotalBalance(String strTotalBalance) {
        this.totalBalance = strTotalBalance;
    }

    public void setTotalCoinBalance(String strTotalCoinBalance) {
        this.totalCoinBalance = strTotalCoinBalance;
    }

    public void setTotalCoinPaid(String strTotalCoinPaid) {
        this.totalCoinPaid = strTotalCoinPaid;
    }

    public void setTotalCoinUnpaid(String strTotalCoinUnpaid) {
        this.totalCoinUnpaid = strTotalCoinUnpaid;
    }

    public String getTotalCoinUnpaid() {
        return this.totalCoinUnpaid;
    }

    public void setTotalUnpaid(String strTotalUnpaid) {
        this.totalUnpaid = strTotalUnpaid;
    }

    public void setUserGender(String strUserGender) {
        this.userGender = strUserGender;
    }

    public String getUserGender() {
        return this.userGender;
    }

    public String getUserGenderType() {
        return this.userGenderType;
    }

    public void setAddress(String strAddress) {
        this.address = strAddress;
    }

    public void setBankAmount(String strBankAmount) {
        this.bankAmount = strBankAmount;
    }

    public void setBbbId(String bbb_id) {
        this.bbbId = bbb_id;
    }

    public void setCode(String strCode) {
        this.code = strCode;
    }

    public void setCountryCode(String strCountryCode) {
        this.countryCode = strCountryCode;
    }

    public void setCreated(String strCreated) {
        this.created = strCreated;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setFbToken(String strFbToken) {
        this.fbToken = strFbToken;
    }

    public void setFileDir(String fileDir) {
        this.fileDir = fileDir;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGlToken(String glToken) {
        this.glToken = glToken;
    }

    /**
     * Assigns groupId.
     */
    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setIcon(String strIcon) {
        this.icon = strIcon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setIsActive(String strIsActive) {
        this.isActive = strIsActive;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setPaypalAmount(String strPaypalAmount) {
        this.paypalAmount = strPaypalAmount;
    }

    public void setPaytmAmount(String strPaytmAmount) {
        this.paytmAmount = strPaytmAmount;
    }

    public void setRechargeAmount(String rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    public void setReferralBalance(String referralBalance) {
        this.referralBalance = referralBalance;
    }

    public void setReferralPaid(String referralPaid) {
        this.referralPaid = referralPaid;
    }

    public void setTotalPaid(String strTotalPaid) {
        this.totalPaid = strTotalPaid;
    }

    public String getTotalPaid() {
        return this.totalPaid;
    }

    public String getTotalUnpaid() {
        return this.totalUnpaid;
    }

    public String getTotalBalance() {
        return this.totalBalance;
    }

    public String getTotalCoinBalance() {
        return this.totalCoinBalance;
    }

    public String getTotalCoinPaid() {
        return this.totalCoinPaid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return this.username;
    }

    public String getBonusCoins() {
        return this.bonusCoins;
    }

}
