/*
 * Holds a package entry with an id and max and min values, which Gson maps from the JSON keys
 * packageid, max and min, plus an isselect flag. Gson maps the flag under its field name because
 * it has no annotation; the constructor leaves it false, and setIsselect changes it.
 */
package com.selvotor.geshang_and.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GoodsListBean implements Serializable {
    @SerializedName("packageid")
    private String packageid;
    @SerializedName("max")
    private double max;
    @SerializedName("min")
    private double min;
    private boolean isselect;

    public GoodsListBean(String packageid, double max, double min) {
        this.packageid = packageid;
        this.max = max;
        this.min = min;
    }

    public String getPackageid() {
        return packageid;
    }

    public void setPackageid(String packageid) {
        this.packageid = packageid;
    }

    public double getMax() {
        return max;
    }

    public void setMax(double max) {
        this.max = max;
    }

    public double getMin() {
        return min;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public boolean isIsselect() {
        return isselect;
    }

    public void setIsselect(boolean isselect) {
        this.isselect = isselect;
    }
}
