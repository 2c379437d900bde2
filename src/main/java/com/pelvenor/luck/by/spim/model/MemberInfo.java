/*
 * Carries a member's basic identity and contact details as Gson maps them to and from snake_case
 * JSON keys. Every field is an exposed String, and the accessors only read or write the fields
 * with no validation.
 */
package com.pelvenor.luck.by.spim.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MemberInfo {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * created is kept as the raw JSON text, and no date parsing happens here.
     */
    @Expose
    @SerializedName("created")
    private String created;

    @Expose
    @SerializedName("username")
    private String username;

    @Expose
    @SerializedName("mobile")
    private String mobile;

    /**
     * is_active stays text, so callers compare the string itself; the class offers no boolean
     * view, and a missing key leaves null.
     */
    @Expose
    @SerializedName("is_active")
    private String isActive;

    @Expose
    @SerializedName("icon")
    private String icon;

    public String getCreated() {
        return created;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getIsActive() {
        return isActive;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
