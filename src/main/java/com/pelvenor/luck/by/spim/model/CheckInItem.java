/*
 * Mutable holder for one check-in reward entry: a label, a day number, spin and coin reward
 * amounts, a coin string and an int status. The fields have package access and no serialization
 * annotations, so code fills them through the setters or, within this package, directly.
 */
package com.pelvenor.luck.by.spim.model;

public class CheckInItem {
    String label;
    int spinCount;
    int rewardCoins;
    int day;
    String coin;
    int status;

    public int getSpinCount() {
        return spinCount;
    }

    public void setSpinCount(int spinCount) {
        this.spinCount = spinCount;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getRewardCoins() {
        return rewardCoins;
    }

    public void setRewardCoins(int rewardCoins) {
        this.rewardCoins = rewardCoins;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
