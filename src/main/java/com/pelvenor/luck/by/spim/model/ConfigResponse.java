/*
 * Gson target for a reply that combines status and msg with a UserProfile under "data", a
 * ConfigData block under "config_data" and two integer keys. Wrapper fields stay null when their
 * key is missing, while the primitive countryRequired falls back to 0. countryRequired is the only
 * field without a setter, so only deserialization sets it.
 */
package com.pelvenor.luck.by.spim.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConfigResponse {

    @Expose
    @SerializedName("status")
    private Integer status;
    @Expose
    @SerializedName("msg")
    private String msg;
    @Expose
    @SerializedName("data")
    private UserProfile data;
    @Expose
    @SerializedName("config_data")
    private ConfigData configData;

    /**
     * Integer rather than int, so null here means the key was absent, which callers can tell apart
     * from an explicit 0.
     */
    @Expose
    @SerializedName("is_user_exist")
    private Integer isUserExist;

    /**
     * Primitive int, so a missing "country_required" reads as 0 (not required).
     */
    @Expose
    @SerializedName("country_required")
    private int countryRequired;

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

    public int getCountryRequired() {
        return countryRequired;
    }
}
