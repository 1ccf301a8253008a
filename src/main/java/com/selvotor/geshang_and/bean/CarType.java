/*
 * A car group with its picture and estimated total cost. It is Serializable so it can travel in an
 * Intent, and is_selected carries selection state next to the server data.
 */
package com.selvotor.geshang_and.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 车型（车组）及预估费用
 */
public class CarType implements Serializable {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("pic")
    private String pic;
    /**
     * The constructor does not set it, so objects built locally keep 0.0.
     */
    @SerializedName("totalCost")
    private double totalCost;

    /**
     * Without SerializedName, Gson still maps a JSON key named "is_selected"; otherwise it stays
     * false until setIs_selected changes it.
     */
    private boolean is_selected;

    public CarType(String id, String name, String pic) {
        this.id = id;
        this.name = name;
        this.pic = pic;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public double getTotalCost() {
        return totalCost;
    }

    public boolean isIs_selected() {
        return is_selected;
    }

    public void setIs_selected(boolean is_selected) {
        this.is_selected = is_selected;
    }
}
