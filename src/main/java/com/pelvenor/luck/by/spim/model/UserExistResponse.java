/*
 * Gson target for a reply that reports whether a user exists, using the is_user_exist key beside
 * status and msg. ConfigResponse reads the same key with the same Integer type.
 */
package com.pelvenor.luck.by.spim.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserExistResponse {

    @Expose
    @SerializedName("status")
    private Integer status;
    @Expose
    @SerializedName("msg")
    private String msg;
    /**
     * Null when the key is absent, which is distinct from an explicit 0.
     */
    @Expose
    @SerializedName("is_user_exist")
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
