/*
 * Adds to BaseResponse a list of CouponListBean read from the JSON "data" array. When that key is
 * missing the list is null, not empty.
 */
package com.selvotor.geshang_and.bean.response;

import com.selvotor.geshang_and.bean.CouponListBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CouponListResponse extends BaseResponse {

    @SerializedName("data")
    private List<CouponListBean> data;

    public List<CouponListBean> getData() {
        return data;
    }

    public void setData(List<CouponListBean> data) {
        this.data = data;
    }
}
