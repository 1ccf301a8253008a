/*
 * Holds the detail record nested under the data key of PayInfoResponse: car brand, model and
 * plate, start time, named start and end points with their coordinate lists, trip time, mileage
 * and money, plus an int result. Fields are scattered between the accessors, which does not matter
 * because Gson binds the annotated fields by key, not by order. As in OrderBean, most values are
 * kept as text.
 */
package com.selvotor.geshang_and.bean.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PayDetailBean implements Serializable{
    @SerializedName("carBrand")
    private String carBrand;
    @SerializedName("endPointRealLocation")
    private List<Double> endPointRealLocation;
    @SerializedName("endPointRealName")
    private String endPointRealName;
    @SerializedName("startPointLocation")
    private List<Double> startPointLocation;

    /**
     * result is a primitive int, so a response without that key reads as 0, which cannot be told
     * apart here from an explicit 0.
     */
    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    @SerializedName("result")
    private int result;
    public String getCarBrand() {
        return carBrand;

    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public String getStartPointName() {
        return startPointName;
    }

    public void setStartPointName(String startPointName) {
        this.startPointName = startPointName;
    }

    public String getCarPlateNumber() {
        return carPlateNumber;
    }

    public void setCarPlateNumber(String carPlateNumber) {
        this.carPlateNumber = carPlateNumber;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * Unlike OrderBean, which keeps tripMileage as text, this class reads it as a double, so a
     * missing key gives 0.0 instead of null.
     */
    public double getTripMileage() {
        return tripMileage;
    }

    public void setTripMileage(double tripMileage) {
        this.tripMileage = tripMileage;
    }

    public String getTripMoney() {
        return tripMoney;
    }

    public void setTripMoney(String tripMoney) {
        this.tripMoney = tripMoney;
    }

    public String getEndPointRealName() {
        return endPointRealName;
    }

    public void setEndPointRealName(String endPointRealName) {
        this.endPointRealName = endPointRealName;
    }

    @SerializedName("startPointName")
    private String startPointName;
    @SerializedName("carPlateNumber")
    private String carPlateNumber;
    @SerializedName("startTime")
    private String startTime;
    @SerializedName("tripMileage")
    private double tripMileage;
    @SerializedName("tripMoney")
    private String tripMoney;

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    @SerializedName("carModel")
    private String carModel;

    public String getTripTime() {
        return tripTime;
    }

    public void setTripTime(String tripTime) {
        this.tripTime = tripTime;
    }

    @SerializedName("tripTime")
    private String tripTime;
    /**
     * Both coordinate accessors hand out and store the list reference itself, so edits by a caller
     * change this bean.
     */
    public List<Double> getEndPointRealLocation() {
        return endPointRealLocation;
    }

    public void setEndPointRealLocation(List<Double> endPointRealLocation) {
        this.endPointRealLocation = endPointRealLocation;
    }

    public List<Double> getStartPointLocation() {
        return startPointLocation;
    }

    public void setStartPointLocation(List<Double> startPointLocation) {
        this.startPointLocation = startPointLocation;
    }

}
