package com.pelvenor.luck.by.spim.model;

import com.pelvenor.luck.by.spim.json.JsonField;
import com.pelvenor.luck.by.spim.json.JsonKey;

/**
 * Reply carrying only "status" and "msg"; status is a boxed Integer and stays null if the key is
 * missing.
 */
public class BasicResponse {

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
