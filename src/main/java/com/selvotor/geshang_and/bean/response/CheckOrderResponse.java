/*
 * Adds to BaseResponse one OrderBean from the JSON "data" key. OrderBean resolves from this same
 * package, since it is not imported.
 */
package com.selvotor.geshang_and.bean.response;

import com.google.gson.annotations.SerializedName;

/**
 * 预定固定车辆
 */
public class CheckOrderResponse extends BaseResponse{
    @SerializedName("data")
    private OrderBean data;

    public OrderBean getData() {
        return data;
    }

    public void setData(OrderBean data) {
        this.data = data;
    }

}
