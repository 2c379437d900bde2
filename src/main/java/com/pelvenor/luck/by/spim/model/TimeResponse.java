/*
 * Gson target for a reply that adds last_time and current_date_time to status and msg. Both time
 * values are kept as raw Strings, so any comparison or date arithmetic needs the caller to parse
 * them, and either one is null when its key is absent.
 */
package com.pelvenor.luck.by.spim.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TimeResponse {

    @Expose
    @SerializedName("status")
    private Integer status;
    @Expose
    @SerializedName("msg")
    private String msg;
    @Expose
    @SerializedName("last_time")
    private String lastTime;
    @Expose
    @SerializedName("current_date_time")
    private String currentDateTime;

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getLastTime() {
        return lastTime;
    }

    public String getMsg() {
        return msg;
    }

    public Integer getStatus() {
        return status;
    }

    public String getCurrentDateTime() {
        return currentDateTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setCurrentDateTime(String currentDateTime) {
        this.currentDateTime = currentDateTime;
    }
}
