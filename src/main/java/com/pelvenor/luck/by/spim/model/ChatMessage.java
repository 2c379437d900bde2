/*
 * Holds one question-and-answer chat record that Gson maps to and from JSON. Each field's
 * @SerializedName gives its snake_case JSON key, and @Expose keeps the field included when Gson is
 * set to skip unannotated fields. Every value, timestamps and status included, is a raw String, so
 * parsing and formatting fall to callers; the accessors only read and write fields.
 */
package com.pelvenor.luck.by.spim.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChatMessage {

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userid) {
        this.userId = userid;
    }

    public String getImei() {
        return imei;
    }

    /**
     * Stores its argument in imei.
     */
    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }


    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getQuestionAns() {
        return questionAns;
    }

    public void setQuestionAns(String questionAns) {
        this.questionAns = questionAns;
    }


    public String getQueDate() {
        return queDate;
    }

    public void setQueDate(String date) {
        this.queDate = date;
    }

    public String getAnsDate() {
        return ansDate;
    }

    public void setAnsDate(String ansDate) {
        this.ansDate = ansDate;
    }

    /**
     * Status arrives as text, so callers compare it as a string or parse it themselves.
     */
    public String getIsStatus() {
        return isStatus;
    }

    public void setIsStatus(String status) {
        this.isStatus = status;
    }

    /**
     * JSON keys come from the annotation, not the field name, so renaming a Java field here leaves
     * the wire format unchanged.
     */
    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("user_id")
    private String userId;

    @Expose
    @SerializedName("imei")
    private String imei;

    @Expose
    @SerializedName("question")
    private String question;

    @Expose
    @SerializedName("question_ans")
    private String questionAns;


    /**
     * Question and answer times are kept apart from the created and modified times below; none of
     * them is parsed or checked here.
     */
    @Expose
    @SerializedName("que_date")
    private String queDate;

    @Expose
    @SerializedName("ans_date")
    private String ansDate;

    @Expose
    @SerializedName("is_status")
    private String isStatus;

    @Expose
    @SerializedName("created")
    private String created;

    @Expose
    @SerializedName("modified")
    private String modified;

}
