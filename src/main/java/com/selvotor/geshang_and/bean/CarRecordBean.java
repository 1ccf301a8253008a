/*
 * Holds one record row as Gson reads it from JSON: date, plate, places, three money amounts, fuel
 * id and status, order and record type, state and start mode. Every value except the integer
 * startupMode stays as text, and the class only stores and returns fields; unlike CarBean it does
 * not implement Serializable.
 */
package com.selvotor.geshang_and.bean;

import com.google.gson.annotations.SerializedName;

public class CarRecordBean {
    /**
     * The date is kept as the raw string from the payload; no format is parsed or enforced here.
     */
    @SerializedName("date")
    private String date;
    /**
     * actualMoney, expectMoney and saleMoney are three separate amounts read from three keys, all
     * strings, so any arithmetic needs parsing first.
     */
    @SerializedName("actualMoney")
    private String actualMoney;
    @SerializedName("carPlateNumber")
    private String carPlateNumber;
    @SerializedName("endPlace")
    private String endPlace;
    @SerializedName("expectMoney")
    private String expectMoney;
    @SerializedName("fuelId")
    private String fuelId;
    /**
     * orderType and type are distinct JSON keys held in distinct fields; setting one does not
     * change the other.
     */
    @SerializedName("orderType")
    private String orderType;
    @SerializedName("orderid")
    private String orderid;
    @SerializedName("saleMoney")
    private String saleMoney;
    @SerializedName("startPlace")
    private String startPlace;
    /**
     * state is a String here, so comparisons against it must use equals rather than ==.
     */
    @SerializedName("state")
    private String state;
    @SerializedName("title")
    private String title;
    @SerializedName("type")
    private String type;
    @SerializedName("fuelStatus")
    private String fuelStatus;
    /**
     * Primitive int with the same key name as CarBean's startupMode; an absent key gives 0.
     */
    @SerializedName("startupMode")
    private int startupMode;

    public int getStartupMode() {
        return startupMode;
    }

    public void setStartupMode(int startupMode) {
        this.startupMode = startupMode;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCarPlateNumber() {
        return carPlateNumber;
    }

    public void setCarPlateNumber(String carPlateNumber) {
        this.carPlateNumber = carPlateNumber;
    }

    public String getStartPlace() {
        return startPlace;
    }

    public void setStartPlace(String startPlace) {
        this.startPlace = startPlace;
    }

    /**
     * This setter sits apart from getExpectMoney further down, but both act on the same
     * expectMoney field.
     */
    public void setExpectMoney(String expectMoney) {
        this.expectMoney = expectMoney;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getExpectMoney() {
        return expectMoney;
    }

    public String getEndPlace() {
        return endPlace;
    }

    public void setEndPlace(String endPlace) {
        this.endPlace = endPlace;
    }

    public String getFuelId() {
        return fuelId;
    }

    public void setFuelId(String fuelId) {
        this.fuelId = fuelId;
    }

    public String getActualMoney() {
        return actualMoney;
    }

    public void setActualMoney(String actualMoney) {
        this.actualMoney = actualMoney;
    }

    public String getSaleMoney() {
        return saleMoney;
    }

    public void setSaleMoney(String saleMoney) {
        this.saleMoney = saleMoney;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getFuelStatus() {
        return fuelStatus;
    }

    public void setFuelStatus(String fuelStatus) {
        this.fuelStatus = fuelStatus;
    }
}
