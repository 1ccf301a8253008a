/*
 * A store location with its name, address and coordinates, plus counts and a distance text. It is
 * Serializable so it can be passed between screens or inside events.
 */
package com.selvotor.geshang_and.bean.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 网点（门店）
 */
public class StoreBean implements Serializable {
    @SerializedName("id")
    private String id;
    @SerializedName("storeName")
    private String storeName;
    @SerializedName("address")
    private String address;
    /**
     * Index 0 is longitude, so a (latitude, longitude) point needs get(1) then get(0).
     */
    @SerializedName("location")
    private List<Double> location;  // [经度, 纬度]
    /**
     * Missing counts stay 0.
     */
    @SerializedName("total")
    private int total;
    @SerializedName("maxSeat")
    private int maxSeat;
    /**
     * Kept as text exactly as the server formats it.
     */
    @SerializedName("distance")
    private String distance;

    public String getId() {
        return id;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getAddress() {
        return address;
    }

    public List<Double> getLocation() {
        return location;
    }

    public int getTotal() {
        return total;
    }

    public int getMaxSeat() {
        return maxSeat;
    }

    public String getDistance() {
        return distance;
    }
}
