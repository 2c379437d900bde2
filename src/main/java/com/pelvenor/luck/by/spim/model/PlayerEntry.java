package com.pelvenor.luck.by.spim.model;

import com.pelvenor.luck.by.spim.gson.Expose;
import com.pelvenor.luck.by.spim.gson.SerializedName;

/**
 * Name and coin balance as received. The balance is a String, so as text "9" sorts after "10"
 * unless it is parsed first.
 */
public class PlayerEntry {

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTotalCoinBalance() {
        return totalCoinBalance;
    }

    public void setTotalCoinBalance(String totalCoinBalance) {
        this.totalCoinBalance = totalCoinBalance;
    }

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("total_coin_balance")
    private String totalCoinBalance;

}
