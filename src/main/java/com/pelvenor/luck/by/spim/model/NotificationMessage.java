/*
 * Represents one notification record as Gson maps it to and from snake_case JSON keys: its title
 * and message body, a type value, and the user, group and creator it is tied to. Every field is an
 * exposed String, so ids and dates arrive as text, and the getters and setters pass values through
 * unchanged.
 */
package com.pelvenor.luck.by.spim.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationMessage {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("today_date")
    private String todayDate;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * is_type is held as a String, and any mapping of its values to kinds of notification happens
     * outside this class.
     */
    @Expose
    @SerializedName("is_type")
    private String isType;

    /**
     * user_id and group_id are both kept, and the class requires neither to be set, so a missing
     * key simply leaves null in that field.
     */
    @Expose
    @SerializedName("user_id")
    private String userId;

    @Expose
    @SerializedName("group_id")
    private String groupId;

    @Expose
    @SerializedName("created_by")
    private String createdBy;

    @Expose
    @SerializedName("created")
    private String created;

    public String getCreated() {
        return this.created;
    }

    public String getCreatedBy() {
        return this.createdBy;
    }

    public String getGroupId() {
        return this.groupId;
    }

    public String getId() {
        return this.id;
    }

    public String getIsType() {
        return this.isType;
    }

    public String getMessage() {
        return this.message;
    }

    public String getTitle() {
        return this.title;
    }

    public String getTodayDate() {
        return this.todayDate;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsType(String isType) {
        this.isType = isType;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTodayDate(String todayDate) {
        this.todayDate = todayDate;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
