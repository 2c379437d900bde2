/*
 * Gson-mapped row pairing a player name with a total coin balance; the balance stays the raw JSON
 * string, so sorting or summing needs parsing by the caller.
 */
package com.pelvenor.luck.by.spim.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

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
