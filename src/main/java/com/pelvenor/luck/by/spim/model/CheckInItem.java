package com.pelvenor.luck.by.spim.model;

/**
 * Plain holder for one check-in entry with no validation. Fields stay null or zero until set.
 */
public class CheckInItem {
    String label;
    int spinCount;
    int rewardCoins;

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
}
