/*
 * Gson target for a reply that carries status, msg and a list of PlayerEntry items under "data".
 * Gson builds each list element from PlayerEntry's own field mappings.
 */
package com.pelvenor.luck.by.spim.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EntryListResponse {

    @Expose
    @SerializedName("status")
    private Integer status;
    @Expose
    @SerializedName("msg")
    private String msg;
    /**
     * Starts as null, so a reply without a "data" key leaves getData returning null rather than an
     * empty list. Check for null before iterating.
     */
    @Expose
    @SerializedName("data")
    private List<PlayerEntry> data = null;


    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public Integer getStatus() {
        return status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }


    public List<PlayerEntry> getData() {
        return data;
    }

    public void setData(List<PlayerEntry> data) {
        this.data = data;
    }

}
