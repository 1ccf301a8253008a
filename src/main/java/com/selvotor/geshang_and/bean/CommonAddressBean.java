/*
 * Mutable saved address that is both read from JSON and written back with Gson through
 * toJsonString.
 */
package com.selvotor.geshang_and.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * 常用地址（家、公司、收藏地址）
 */
public class CommonAddressBean {
    @SerializedName("name")
    private String name;
    @SerializedName("address")
    private String address;
    /**
     * Coordinates are strings, so callers must parse them; a blank or malformed value fails only
     * when parsed.
     */
    @SerializedName("latitude")
    private String latitude;
    @SerializedName("longitude")
    private String longitude;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * 上传用的json串 {"name":..,"address":..,"latitude":..,"longitude":..}
     */
    public String toJsonString() {
        // Uses the SerializedName keys. A default Gson leaves out null fields, so unset fields do
        // not appear in the string.
        return new Gson().toJson(this);
    }
}
