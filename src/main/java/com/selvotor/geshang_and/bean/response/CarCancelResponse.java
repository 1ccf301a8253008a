/*
 * Wraps one CancelBean read from the JSON "data" key. Unlike most responses here it does not
 * extend BaseResponse, so it carries no base fields.
 */
package com.selvotor.geshang_and.bean.response;

import com.selvotor.geshang_and.bean.CancelBean;
import com.google.gson.annotations.SerializedName;

/**
 * 取消订单
 */
public class CarCancelResponse {
    @SerializedName("data")
    private CancelBean data;

    public CancelBean getData() {
        return data;
    }

    public void setData(CancelBean data) {
        this.data = data;
    }
}
