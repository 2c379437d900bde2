/*
 * Gson target for the object that SpinInfoResponse reads from its "data" key. Every value is kept
 * as a String, as the JSON gives it. Callers that need numbers must parse them themselves, and a
 * missing key leaves its field null.
 */
package com.pelvenor.luck.by.spim.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SpinInfo {

    /**
     * The Java name differs from the wire key "id"; renaming the field is fine, but the SerializedName
     * value must stay "id".
     */
    @Expose
    @SerializedName("id")
    private String userId;
    @Expose
    @SerializedName("total_remaining")
    private String totalRemaining;

    /**
     * Kept as a String, so any test of this value compares text rather than a number or boolean.
     */
    @Expose
    @SerializedName("is_video_show")
    private String isVideoShow;

    @Expose
    @SerializedName("today_date")
    private String todayDate;

    /**
     * Read as a String. Gson also accepts a JSON number here and stores its text form, for example
     * 120 becomes "120".
     */
    @Expose
    @SerializedName("total_coin_balance")
    private String totalCoinBalance;

    public String getUserId() {
        return userId;
    }

    public String getIsVideoShow() {
        return isVideoShow;
    }

    public String getTodayDate() {
        return todayDate;
    }

    public String getTotalCoinBalance() {
        return totalCoinBalance;
    }

    public String getTotalRemaining() {
        return totalRemaining;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setIsVideoShow(String isVideoShow) {
        this.isVideoShow = isVideoShow;
    }

    public void setTodayDate(String todayDate) {
        this.todayDate = todayDate;
    }

    public void setTotalCoinBalance(String totalCoinBalance) {
        this.totalCoinBalance = totalCoinBalance;
    }

    public void setTotalRemaining(String totalRemaining) {
        this.totalRemaining = totalRemaining;
    }
}
