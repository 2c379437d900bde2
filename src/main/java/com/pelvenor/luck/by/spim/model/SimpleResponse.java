package com.pelvenor.luck.by.spim.model;

import com.pelvenor.luck.by.spim.json.JsonField;
import com.pelvenor.luck.by.spim.json.JsonKey;

/**
 * Minimal reply of "status" and "msg"; either may be null when its key is absent.
 */
public class SimpleResponse {
    @JsonField
    @JsonKey("status")
    private Integer status;
    @JsonField
    @JsonKey("msg")
    private String msg;

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
