/*
 * Wraps one MoneyServiceBean from the JSON "data" key. It does not extend BaseResponse, so only
 * this payload is mapped.
 */
package com.selvotor.geshang_and.bean.response;

import com.selvotor.geshang_and.bean.MoneyServiceBean;
import com.google.gson.annotations.SerializedName;

public class MoneyServiceResponse {
    @SerializedName("data")
    private MoneyServiceBean data;

    public MoneyServiceBean getData() {
        return data;
    }

    public void setData(MoneyServiceBean data) {
        this.data = data;
    }
}
