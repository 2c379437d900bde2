/*
 * Gson target for a reply whose "data" key holds one SpinInfo object beside status and msg.
 * getData returns null when the reply has no data.
 */
package com.pelvenor.luck.by.spim.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SpinInfoResponse {

    @Expose
    @SerializedName("status")
    private Integer status;
    @Expose
    @SerializedName("msg")
    private String msg;
    /**
     * A single object, not a list. A JSON array under "data" would make Gson fail to parse the
     * reply.
     */
    @Expose
    @SerializedName("data")
    private SpinInfo data;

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


    public SpinInfo getData() {
        return data;
    }

    public void setData(SpinInfo data) {
        this.data = data;
    }


}
