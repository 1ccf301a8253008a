/*
 * Describes one car as Gson reads it from JSON: brand, colour, picture, plate, id, amounts, pay
 * rule, model and start mode, all as strings except the integer startupMode. Getters and setters
 * only store and return the fields, and no value is parsed or checked here, so numeric text stays
 * as the payload sent it.
 */
package com.selvotor.geshang_and.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implementing Serializable lets an instance go through Java serialization; every field is a
 * String or an int, and both serialize without extra work.
 */
public class CarBean  implements Serializable {

    @SerializedName("carBrand")
    private String carBrand;
    @SerializedName("carColor")
    private String carColor;
    @SerializedName("carPic")
    private String carPic;
    @SerializedName("carPlateNumber")
    private String carPlateNumber;
    /**
     * The JSON key is the lowercase carid; Gson matches keys exactly, so a carId key in the
     * payload would not fill this field.
     */
    @SerializedName("carid")
    private String carid;
    @SerializedName("maxAvailable")
    private String maxAvailable;
    @SerializedName("nowAmount")
    private String nowAmount;
    /**
     * Pay rule money and time arrive as text; callers that compute with them must parse them
     * first.
     */
    @SerializedName("payRuleMoney")
    private String payRuleMoney;
    @SerializedName("payRuleTime")
    private String payRuleTime;
    @SerializedName("payRuleText")
    private String payRuleText;
    /**
     * Primitive int, so a payload without startupMode yields 0 rather than null.
     */
    @SerializedName("startupMode")
    private int startupMode;

    @SerializedName("carModel")
    private String carModel;

    public String getPayRuleText() {
        return payRuleText;
    }

    public void setPayRuleText(String payRuleText) {
        this.payRuleText = payRuleText;
    }

    public String getCarPlateNumber() {
        return carPlateNumber;
    }

    public void setCarPlateNumber(String carPlateNumber) {
        this.carPlateNumber = carPlateNumber;
    }

    public int getStartupMode() {
        return startupMode;
    }

    public void setStartupMode(int startupMode) {
        this.startupMode = startupMode;
    }

    /**
     * getCarNumber and setCarNumber are a second pair over carPlateNumber, so a write through
     * either pair is seen by both getters.
     */
    public String getCarNumber() {
        return carPlateNumber;
    }

    public void setCarNumber(String carPlateNumber) {
        this.carPlateNumber = carPlateNumber;
    }

    public String getNowAmount() {
        return nowAmount;
    }

    public void setNowAmount(String nowAmount) {
        this.nowAmount = nowAmount;
    }

    public String getCarColor() {
        return carColor;
    }

    public void setCarColor(String carColor) {
        this.carColor = carColor;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public String getPayRuleMoney() {
        return payRuleMoney;
    }

    public void setPayRuleMoney(String payRuleMoney) {
        this.payRuleMoney = payRuleMoney;
    }

    public String getPayRuleTime() {
        return payRuleTime;
    }

    public void setPayRuleTime(String payRuleTime) {
        this.payRuleTime = payRuleTime;
    }

    public String getCarPic() {
        return carPic;
    }

    public void setCarPic(String carPic) {
        this.carPic = carPic;
    }

    public String getCarid() {
        return carid;
    }

    public void setCarid(String carid) {
        this.carid = carid;
    }

    public String getMaxAvailable() {
        return maxAvailable;
    }

    public void setMaxAvailable(String maxAvailable) {
        this.maxAvailable = maxAvailable;
    }

    public String getCarModel() {
        return this.carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }


}
