/*
 * Adds to BaseResponse a CarBean read from the JSON "data" key. It is exposed as getBean and not
 * getData, so the accessor name differs from the key.
 */
package com.selvotor.geshang_and.bean.response;

import com.selvotor.geshang_and.bean.CarBean;
import com.google.gson.annotations.SerializedName;

public class CarDtetailResponse extends BaseResponse {
    @SerializedName("data")
    private CarBean bean;

    public CarBean getBean() {
        return bean;
    }

    public void setBean(CarBean bean) {
        this.bean = bean;
    }
}
