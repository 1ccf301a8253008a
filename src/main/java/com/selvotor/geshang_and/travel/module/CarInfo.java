/*
 * Read-only view of a driver's car: plate number, colour and model, exposed only through getters;
 * nothing in the class sets them.
 */
package com.selvotor.geshang_and.travel.module;

/**
 * 司机车辆信息
 */
public class CarInfo {
    private String car_plate_number;
    private String car_color;
    private String car_model;

    public String getCar_plate_number() {
        return car_plate_number;
    }

    public String getCar_color() {
        return car_color;
    }

    public String getCar_model() {
        return car_model;
    }
}
