/*
 * Read-only activity message. It is Serializable so a whole item can be put in an Intent extra.
 */
package com.selvotor.geshang_and.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 消息中心 - 活动消息
 */
public class MessageCenterBean implements Serializable {
    @SerializedName("mid")
    private String mid;
    @SerializedName("title")
    private String title;
    @SerializedName("content")
    private String content;
    @SerializedName("releaseTime")
    private String releaseTime;
    /**
     * This is a string, so compare it with equals against "0" or "1"; it is null when the key is
     * absent.
     */
    @SerializedName("readFlg")
    private String readFlg;     // 0:未读 1:已读

    public String getMid() {
        return mid;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public String getReadFlg() {
        return readFlg;
    }
}
