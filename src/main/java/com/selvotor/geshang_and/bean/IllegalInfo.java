/*
 * Holds one record read from JSON, with each field tied to its key by SerializedName: when, where
 * and what happened, a status, the fen and money values, and the vehicle's picture, plate, brand,
 * model, colour and start and end places. Gson reads and writes the fields directly, so the key
 * strings, not the getter names, decide the JSON shape. Lombok's Data skips the getters and
 * setters written here and adds equals, hashCode and toString over all thirteen fields. Every
 * field is a String or an int, so the whole object can go through Java serialization.
 */
package com.selvotor.geshang_and.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;

@Data
public class IllegalInfo implements Serializable {
    @SerializedName("date")
    private String date;
    @SerializedName("area")
    private String area;
    @SerializedName("act")
    private String act;
    /**
     * status is the only numeric field; fen and money stay Strings, so the text in the JSON is
     * kept exactly as sent and any arithmetic needs parsing by the caller.
     */
    @SerializedName("status")
    private int status;
    @SerializedName("fen")
    private String fen;
    @SerializedName("money")
    private String money;
    @SerializedName("carPic")
    private String carPic;
    @SerializedName("carPlateNumber")
    private String carPlateNumber;
    @SerializedName("carBrand")
    private String carBrand;
    @SerializedName("carModel")
    private String carModel;
    @SerializedName("carColor")
    private String carColor;
    @SerializedName("startPlace")
    private String startPlace;
    @SerializedName("endPlace")
    private String endPlace;

    /**
     * Sets all thirteen fields in declaration order. Because it is the only constructor, Lombok
     * generates no other one, and code that builds an instance by hand must pass every value, with
     * null for any unknown String. Gson does not call it and fills the fields itself.
     */
    public IllegalInfo(String date, String area, String
            act, int status, String fen, String money, String
            carPic, String carPlateNumber, String carBrand, String
            carModel, String carColor, String startPlace, String
            endPlace) {
        this.date = date;
        this.area = area;
        this.act = act;
        this.status = status;
        this.fen = fen;
        this.money = money;
        this.carPic = carPic;
        this.carPlateNumber = carPlateNumber;
        this.carBrand = carBrand;
        this.carModel = carModel;
        this.carColor = carColor;
        this.startPlace = startPlace;
        this.endPlace = endPlace;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFen() {
        return fen;
    }

    public void setFen(String fen) {
        this.fen = fen;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCarPic() {
        return carPic;
    }

    public void setCarPic(String carPic) {
        this.carPic = carPic;
    }

    public String getCarPlateNumber() {
        return carPlateNumber;
    }

    public void setCarPlateNumber(String carPlateNumber) {
        this.carPlateNumber = carPlateNumber;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public String getCarColor() {
        return carColor;
    }

    public void setCarColor(String carColor) {
        this.carColor = carColor;
    }

    public String getStartPlace() {
        return startPlace;
    }

    public void setStartPlace(String startPlace) {
        this.startPlace = startPlace;
    }

    public String getEndPlace() {
        return endPlace;
    }

    public void setEndPlace(String endPlace) {
        this.endPlace = endPlace;
    }
}
