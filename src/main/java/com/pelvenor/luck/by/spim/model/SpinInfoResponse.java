package com.pelvenor.luck.by.spim.model;

import com.pelvenor.luck.by.spim.json.JsonField;
import com.pelvenor.luck.by.spim.json.JsonKey;

/**
 * Reply whose "data" is a single SpinInfo object. getData returns null if the server omits it.
 */
public class SpinInfoResponse {

    @JsonField
    @JsonKey("status")
    private Integer status;
    @JsonField
    @JsonKey("msg")
    private String msg;
    @JsonField
    @JsonKey("data")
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
