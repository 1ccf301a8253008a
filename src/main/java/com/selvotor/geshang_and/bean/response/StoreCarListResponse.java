/*
 * Response whose data key Gson decodes into one StoreDataInfoBean holding a page of cars and its
 * store.
 */
package com.selvotor.geshang_and.bean.response;

import com.google.gson.annotations.SerializedName;

public class StoreCarListResponse extends BaseResponse {
    @SerializedName("data")
    private StoreDataInfoBean data;

    public StoreDataInfoBean getData() {
        return data;
    }

    public void setData(StoreDataInfoBean data) {
        this.data = data;
    }

}
