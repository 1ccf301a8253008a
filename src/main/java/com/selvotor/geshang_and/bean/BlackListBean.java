/*
 * Read-only Gson model of one blacklisted driver; its fields are filled only by deserialization,
 * since nothing else assigns them.
 */
package com.selvotor.geshang_and.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 黑名单司机
 */
public class BlackListBean {
    @SerializedName("driverId")
    private String driverId;
    @SerializedName("driverName")
    private String driverName;
    @SerializedName("carPlateNumber")
    private String carPlateNumber;

    public String getDriverId() {
        return driverId;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getCarPlateNumber() {
        return carPlateNumber;
    }
}
