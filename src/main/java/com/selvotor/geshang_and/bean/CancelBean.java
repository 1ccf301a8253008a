/*
 * Read-only Gson model of a cancelled order's details, with the pickup store nested as StoreBean;
 * all values come from deserialization.
 */
package com.selvotor.geshang_and.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 取消订单详情
 */
public class CancelBean {
    @SerializedName("startTime")
    private String startTime;
    @SerializedName("carBrand")
    private String carBrand;
    @SerializedName("carPlateNumber")
    private String carPlateNumber;
    @SerializedName("startPlace")
    private String startPlace;
    /**
     * Null when the response has no "store" object.
     */
    @SerializedName("store")
    private StoreBean store;

    public String getStartTime() {
        return startTime;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public String getCarPlateNumber() {
        return carPlateNumber;
    }

    public String getStartPlace() {
        return startPlace;
    }

    public StoreBean getStore() {
        return store;
    }

    /**
     * 取车门店
     */
    public static class StoreBean {
        @SerializedName("id")
        private String id;
        @SerializedName("location")
        private List<Double> location;   // [经度, 纬度]

        public String getId() {
            return id;
        }

        public List<Double> getLocation() {
            return location;
        }
    }
}
