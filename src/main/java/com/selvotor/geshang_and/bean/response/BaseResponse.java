/*
 * Common envelope fields for responses; subclasses add their own typed data field.
 */
package com.selvotor.geshang_and.bean.response;

import com.google.gson.annotations.SerializedName;

/**
 * 接口返回的公共部分 {errorCode, message, data}
 */
public class BaseResponse {
    /**
     * Defaults to 0 when the key is absent.
     */
    @SerializedName("errorCode")
    private int errorCode;
    @SerializedName("message")
    private String message;

    public BaseResponse() {
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
