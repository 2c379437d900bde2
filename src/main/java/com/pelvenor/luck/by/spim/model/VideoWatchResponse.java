/*
 * Gson target for a reply that carries a BalanceSummary under "data", the Integer keys
 * is_gvideo_watch and min_wait, and a float for unity_video_remain_time, beside status and msg.
 * The Integer fields stay null when their key is absent, while the primitive float falls back to
 * 0.0.
 */
package com.pelvenor.luck.by.spim.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VideoWatchResponse {

    @Expose
    @SerializedName("status")
    private Integer status;
    @Expose
    @SerializedName("msg")
    private String msg;
    @Expose
    @SerializedName("data")
    private BalanceSummary data;
    /**
     * Integer wrappers here and in minWait let a missing key be told apart from 0, which is not
     * possible for unityVideoRemainTime.
     */
    @Expose
    @SerializedName("is_gvideo_watch")
    private Integer isGvideoWatch;
    @Expose
    @SerializedName("min_wait")
    private Integer minWait;

    /**
     * Primitive float, so a missing "unity_video_remain_time" reads as 0.0 and cannot be told
     * apart from an explicit zero. A JSON integer such as 30 is read as 30.0.
     */
    @Expose
    @SerializedName("unity_video_remain_time")
    private float unityVideoRemainTime;

    public void setIsGvideoWatch(Integer isGvideoWatch) {
        this.isGvideoWatch = isGvideoWatch;
    }

    public Integer getIsGvideoWatch() {
        return isGvideoWatch;
    }

    public Integer getMinWait() {
        return minWait;
    }

    public String getMsg() {
        return msg;
    }

    public Integer getStatus() {
        return status;
    }

    public float getUnityVideoRemainTime() {
        return unityVideoRemainTime;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMinWait(Integer minWait) {
        this.minWait = minWait;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public BalanceSummary getData() {
        return data;
    }

    public void setData(BalanceSummary data) {
        this.data = data;
    }

    public void setUnityVideoRemainTime(float unityVideoRemainTime) {
        this.unityVideoRemainTime = unityVideoRemainTime;
    }

}
