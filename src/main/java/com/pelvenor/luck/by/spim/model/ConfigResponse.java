package com.pelvenor.luck.by.spim.model;

import com.pelvenor.luck.by.spim.json.JsonField;
import com.pelvenor.luck.by.spim.json.JsonKey;

/**
 * Reply bundling the user profile under "data" and settings under "config_data", so one call fills
 * both. Any of these may be null when absent.
 */
public class ConfigResponse {

    @JsonField
    @JsonKey("status")
    private Integer status;
    @JsonField
    @JsonKey("msg")
    private String msg;
    @JsonField
    @JsonKey("data")
    private UserProfile data;
    @JsonField
    @JsonKey("config_data")
    private ConfigData configData;

    /**
     * Boxed Integer, so a missing "is_user_exist" gives null rather than 0.
     */
    @JsonField
    @JsonKey("is_user_exist")
    private Integer isUserExist;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getIsUserExist() {
        return isUserExist;
    }

    public String getMsg() {
        return msg;
    }

    public Integer getStatus() {
        return status;
    }

    public void setData(UserProfile data) {
        this.data = data;
    }

    public UserProfile getData() {
        return data;
    }

    public ConfigData getConfigData() {
        return configData;
    }

    public void setConfigData(ConfigData configData) {
        this.configData = configData;
    }

    public void setIsUserExist(Integer isUserExist) {
        this.isUserExist = isUserExist;
    }
}
