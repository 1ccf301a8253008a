/*
 * Holds a fare breakdown as six doubles that default to 0.0. Only getters are written, so Lombok's
 * Data supplies the setters, and the class gets a no-argument constructor.
 */
package com.selvotor.geshang_and.bean;

import lombok.Data;

@Data
public class PayInfo {
    private double startMoney;
    private double mileageMoney;
    private double minuteMoney;
    private double insuranceMoney;
    /**
     * Stored as given and not computed from the other amounts here.
     */
    private double total;
    private double placeMoney;

    public double getStartMoney() {
        return startMoney;
    }

    public double getMileageMoney() {
        return mileageMoney;
    }

    public double getMinuteMoney() {
        return minuteMoney;
    }

    public double getInsuranceMoney() {
        return insuranceMoney;
    }

    public double getTotal() {
        return total;
    }

    public double getPlaceMoney() {
        return placeMoney;
    }

}
