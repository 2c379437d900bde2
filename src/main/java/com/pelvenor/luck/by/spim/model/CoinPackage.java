package com.pelvenor.luck.by.spim.model;

/**
 * One redeem package: amount, bonus, coins and gateway charge (gst), all 0 until set. No Expose
 * annotations are present, so it is filled in code and not from a reply.
 */
public class CoinPackage {

    /**
     * The fields are package-private, so other classes in model can write them without the
     * setters.
     */
    int amount;
    int bonus;
    int coin;
    /**
     * No total is derived here. Callers combine amount, bonus, coin and gst themselves.
     */
    int gst;

    public int getAmount() {
        return amount;
    }

    public int getBonus() {
        return bonus;
    }

    public int getCoin() {
        return coin;
    }

    public int getGst() {
        return gst;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setGst(int gst) {
        this.gst = gst;
    }


}
