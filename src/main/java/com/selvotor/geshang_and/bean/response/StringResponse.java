/*
 * A response whose data holds one result string.
 */
package com.selvotor.geshang_and.bean.response;

import com.google.gson.annotations.SerializedName;

/**
 * data.result 为 "0" 表示成功
 */
public class StringResponse extends BaseResponse {
    /**
     * Null when the response has no "data", so check it before calling getResult.
     */
    @SerializedName("data")
    private ResultBean data;

    public ResultBean getData() {
        return data;
    }

    public static class ResultBean {
        @SerializedName("result")
        private String result;

        public String getResult() {
            return result;
        }
    }
}
