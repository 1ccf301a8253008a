/*
 * Carries three integer settings that Gson fills from JSON, each @SerializedName key matching its
 * field name, with plain getters and setters. A key absent from the JSON leaves its field at 0, so
 * callers cannot tell a missing setting from an explicit zero.
 */
package com.selvotor.geshang_and.bean;

import com.google.gson.annotations.SerializedName;

public class BasicSetInfoBean {
    @SerializedName("sesameLimit")
    private int sesameLimit;

    @SerializedName("depositLimit")
    private int depositLimit;

    @SerializedName("obtainCarCountdown")
    private int obtainCarCountdown;

    public int getSesameLimit() {

        return sesameLimit;
    }

    public void setSesameLimit(int sesameLimit) {
        this.sesameLimit = sesameLimit;
    }

    public int getDepositLimit() {
        return depositLimit;
    }

    public void setDepositLimit(int depositLimit) {
        this.depositLimit = depositLimit;
    }

    public int getObtainCarCountdown() {
        return obtainCarCountdown;
    }

    public void setObtainCarCountdown(int obtainCarCountdown) {
        this.obtainCarCountdown = obtainCarCountdown;
    }
}
