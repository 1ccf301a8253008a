/*
 * Driver's current position for one order, as latitude, longitude and a direction value, tagged
 * LOCATION by the constructor. Each field is a plain value with a getter and a setter. A new
 * instance holds 0 in every number and a null order id until the setters run.
 */
package com.selvotor.geshang_and.travel.netty.module;

/**
 * 司机当前位置
 */
public class LocationMsg extends BaseMsg {
    private String orderId;
    private double latitude;
    private double longitude;
    private float direction;

    public LocationMsg() {
        setType(MsgType.LOCATION);
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getDirection() {
        return direction;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }
}
