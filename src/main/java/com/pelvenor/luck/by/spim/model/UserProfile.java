package com.pelvenor.luck.by.spim.model;

import com.pelvenor.luck.by.spim.j3.a;
import com.pelvenor.luck.by.spim.j3.c;

public class UserProfile {

    /**
     * Every money and count field below is a String, not a number. Callers that do arithmetic must
     * parse it themselves and deal with null, empty or non-numeric text.
     */
    @a
    @c("bank_amount")
    private String bankAmount;

    @a
    @c("shopping_amount")
    private String shoppingAmount;

    @a
    @c("referral_paid")
    private String referralPaid;

    @a
    @c("network_type")
    private String networkType;

    @a
    @c("address")
    private String address;

    /**
     * Typed as Object, unlike the rest, so this field can hold any value. Readers must check its
     * runtime type before casting.
     */
    @a
    @c("remarks")
    private Object remarks;

    @a
    @c("created")
    private String created;

    @a
    @c("modified")
    private String modified;

    @a
    @c("user_gender_type")
    private String userGenderType;

    @a
    @c("user_gender")
    private String userGender;

    @a
    @c("icon")
    private String icon;

    @a
    @c("country_code")
    private String countryCode;

    @a
    @c("id")
    private String id;

    @a
    @c("bbb_id")
    private String bbbId;

    /**
     * Kept as text. Nothing here fixes its format or compares it with the device clock.
     */
    @a
    @c("today_date")
    private String todayDate;

    @a
    @c("group_id")
    private String groupId;

    @a
    @c("sub_group_id")
    private String subGroupId;

    @a
    @c("name")
    private String name;

    @a
    @c("username")
    private String username;

    @a
    @c("mobile")
    private String mobile;

    @a
    @c("dob")
    private String dob;

    @a
    @c("gender")
    private String gender;

    /**
     * Stored as a String but handed back as Object by getFileDir. Callers need a cast to use it as
     * text.
     */
    @a
    @c("file_dir")
    private String fileDir;

    @a
    @c("imei")
    private String imei;

    @a
    @c("code")
    private String code;

    @a
    @c("fb_token")
    private String fbToken;

    @a
    @c("gl_token")
    private String glToken;

    @a
    @c("total_balance")
    private String totalBalance;

    @a
    @c("total_paid")
    private String totalPaid;

    @a
    @c("total_unpaid")
    private String totalUnpaid;

    @a
    @c("total_coin_balance")
    private String totalCoinBalance;

    @a
    @c("total_coin_paid")
    private String totalCoinPaid;

    @a
    @c("total_coin_unpaid")
    private String totalCoinUnpaid;

    /**
     * Held as text, so comparing it against a flag value must be a string comparison, not a
     * boolean test.
     */
    @a
    @c("is_active")
    private String isActive;

    @a
    @c("referral_balance")
    private String referralBalance;

    @a
    @c("paypal_amount")
    private String paypalAmount;

    @a
    @c("paytm_amount")
    private String paytmAmount;

    @a
    @c("recharge_amount")
    private String rechargeAmount;


    /**
     * Setters only assign. Passing null clears the field, and no other field is updated to stay
     * consistent with it.
     */
    public void setSubGroupId(String strSubGroupId) {
        this.subGroupId = strSubGroupId;
    }

    public void setTodayDate(String strTodayDate) {
        this.todayDate = strTodayDate;
    }

    /**
     * Getters return the stored reference as is, or null if the field was never set.
     */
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
     * The return type is Object even though the field and setFileDir use String. Changing it to
     * String is source-compatible for callers only where they already cast.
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

    /**
     * Returns exactly what setRemarks stored, of whatever type.
     */
    public Object getRemarks() {
        return this.remarks;
    }

    /**
     * Accepts any object, so the type this field holds depends only on the last caller.
     */
    public void setRemarks(Object obj) {
        this.remarks = obj;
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

    /**
     * The total and coin fields have no link between them here. Setting one never recomputes paid,
     * unpaid or balance, so keeping them in step is up to the caller.
     */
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

    /**
     * Stores the argument under bbbId. The parameter name differs only in spelling.
     */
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
     * Assigns groupId. The parameter name is spelled differently from the field.
     */
    public void setGroupId(String gorupId) {
        this.groupId = gorupId;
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

}
