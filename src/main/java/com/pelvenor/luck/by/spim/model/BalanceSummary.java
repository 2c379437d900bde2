/*
 * Holds one account's balance and income figures as Gson reads them from or writes them to JSON,
 * with each field bound to a snake_case key by @SerializedName. Every field carries @Expose, so
 * the class serializes the same whether or not the Gson instance is built to skip unexposed
 * fields. Gson fills the private fields by reflection, so the getters and setters serve app code
 * only and run no checks or conversions. Most amounts are kept as text, while four whole-number
 * fields are Integer.
 */
package com.pelvenor.luck.by.spim.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BalanceSummary {

    /**
     * Amounts held as String are not parsed here: a JSON string is stored as written and a bare
     * JSON number is stored as its text, so 120.50 arrives as "120.50" and callers must parse it
     * before doing arithmetic.
     */
    @Expose
    @SerializedName("current_balance")
    private String currentBalance;

    @Expose
    @SerializedName("current_coin_balance")
    private String currentCoinBalance;

    @Expose
    @SerializedName("total_balance")
    private String totalBalance;

    @Expose
    @SerializedName("total_coin_balance")
    private String totalCoinBalance;

    @Expose
    @SerializedName("total_coin_paid")
    private String totalCoinPaid;

    /**
     * Integer rather than int, so a missing or null today_balance leaves null and unboxing it into
     * an int throws NullPointerException; a value that is not a whole number within int range,
     * such as 12.5, makes the Gson parse fail.
     */
    @Expose
    @SerializedName("today_balance")
    private Integer todayBalance;

    @Expose
    @SerializedName("this_week_balance")
    private String thisWeekBalance;

    @Expose
    @SerializedName("last_week_income")
    private Integer lastWeekIncome;

    @Expose
    @SerializedName("this_month_income")
    private String thisMonthIncome;

    @Expose
    @SerializedName("last_month_income")
    private Integer lastMonthIncome;

    @Expose
    @SerializedName("total_referral")
    private String totalReferral;

    @Expose
    @SerializedName("this_month_referral_income")
    private Integer thisMonthReferralIncome;

    /**
     * The quoted key, not the Java name, is what binds the field, so the field can be renamed
     * freely but total_expanse is read only from a JSON key spelled exactly that way.
     */
    @Expose
    @SerializedName("total_expanse")
    private String totalExpanse;

    public String getCurrentBalance() {
        return currentBalance;
    }

    public String getCurrentCoinBalance() {
        return currentCoinBalance;
    }

    public void setCurrentBalance(String currentBalance) {
        this.currentBalance = currentBalance;
    }

    public void setCurrentCoinBalance(String currentCoinBalance) {
        this.currentCoinBalance = currentCoinBalance;
    }

    public Integer getLastMonthIncome() {
        return lastMonthIncome;
    }

    public String getThisMonthIncome() {
        return thisMonthIncome;
    }

    public Integer getThisMonthReferralIncome() {
        return thisMonthReferralIncome;
    }

    public void setThisMonthIncome(String thisMonthIncome) {

        this.thisMonthIncome = thisMonthIncome;
    }

    /**
     * Setters store the value as given, including null, and Gson omits a null field when
     * serializing unless the Gson instance is built with serializeNulls.
     */
    public void setTodayBalance(Integer todayBalance) {
        this.todayBalance = todayBalance;
    }

    public String getThisWeekBalance() {
        return thisWeekBalance;
    }

    public void setThisWeekBalance(String strThisWeekBalance) {
        this.thisWeekBalance = strThisWeekBalance;
    }

    public void setTotalBalance(String totalBalance) {
        this.totalBalance = totalBalance;
    }

    public void setTotalCoinBalance(String strTotalCoinBalance) {
        this.totalCoinBalance = strTotalCoinBalance;
    }

    public void setTotalReferral(String strTotalReferral) {
        this.totalReferral = strTotalReferral;
    }

    public void setTotalCoinPaid(String strTotalCoinPaid) {
        this.totalCoinPaid = strTotalCoinPaid;
    }

    public Integer getTodayBalance() {
        return this.todayBalance;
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

    public String getTotalExpanse() {
        return this.totalExpanse;
    }

    public void setTotalExpanse(String strTotalExpanse) {
        this.totalExpanse = strTotalExpanse;
    }

    public String getTotalReferral() {
        return this.totalReferral;
    }

    public void setLastMonthIncome(Integer lastMonthIncome) {
        this.lastMonthIncome = lastMonthIncome;
    }

    public Integer getLastWeekIncome() {
        return lastWeekIncome;
    }

    public void setLastWeekIncome(Integer lastWeekIncome) {
        this.lastWeekIncome = lastWeekIncome;
    }

    public void setThisMonthReferralIncome(Integer thisMonthReferralIncome) {
        this.thisMonthReferralIncome = thisMonthReferralIncome;
    }
}
