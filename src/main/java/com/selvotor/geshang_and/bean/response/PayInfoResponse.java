/*
 * Response whose data key Gson decodes into a PayDetailBean, which is left null when the key is
 * absent.
 */
package com.selvotor.geshang_and.bean.response;

import com.google.gson.annotations.SerializedName;

public class PayInfoResponse extends BaseResponse {

    public PayDetailBean getData() {
        return data;
    }

    public void setData(PayDetailBean data) {
        this.data = data;
    }

    @SerializedName("data")
    private PayDetailBean data;
}
