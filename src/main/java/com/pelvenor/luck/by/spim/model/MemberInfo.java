package com.pelvenor.luck.by.spim.model;

import com.pelvenor.luck.by.spim.j3.a;
import com.pelvenor.luck.by.spim.j3.c;

/**
 * Short user record with only id, name, contact, status and icon fields. Every field is text and
 * may be null.
 */
public class MemberInfo {

    @a
    @c("id")
    private String id;

    @a
    @c("name")
    private String name;

    @a
    @c("created")
    private String created;

    @a
    @c("username")
    private String username;

    @a
    @c("mobile")
    private String mobile;

    /**
     * A string, so tests against it must be string comparisons.
     */
    @a
    @c("is_active")
    private String isActive;

    @a
    @c("icon")
    private String icon;

    /**
     * Returned unparsed. Any date format is whatever was stored.
     */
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
