package com.pelvenor.luck.by.spim.model;

import com.pelvenor.luck.by.spim.json.JsonField;
import com.pelvenor.luck.by.spim.json.JsonKey;

/**
 * Status reply plus "is_user_exist". Both Integers are boxed, so unboxing a missing value throws
 * NullPointerException.
 */
public class UserExistResponse {

    @JsonField
    @JsonKey("status")
    private Integer status;
    @JsonField
    @JsonKey("msg")
    private String msg;
    @JsonField
    @JsonKey("is_user_exist")
    private Integer isUserExist;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getIsUserExist() {
        return isUserExist;
    }

    public String getMsg() {
        return msg;
    }

    public void setIsUserExist(Integer isUserExist) {
        this.isUserExist = isUserExist;
    }
}
