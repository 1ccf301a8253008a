/*
 * Holds the string "result" and the ints "sesameLimit" and "mySesame", bound to those JSON keys
 * through Gson's @SerializedName. A key absent from the JSON leaves its int at 0.
 */
package com.selvotor.geshang_and.bean;

import com.google.gson.annotations.SerializedName;

public class ZhimaBean {

    @SerializedName("result")
    private String result;


    @SerializedName("sesameLimit")
    private int sesameLimit;

    @SerializedName("mySesame")
    private int mySesame;

    public String getResult() {
        return result;
    }

    public void setResult(String resultz) {
        this.result = resultz;
    }


    public int getSesameLimit() {
        return sesameLimit;
    }

    public void setSesameLimit(int sesameLimit) {
        this.sesameLimit = sesameLimit;
    }


    public int getMySesame() {
        return mySesame;
    }

    public void setMySesame(int mySesame) {
        this.mySesame = mySesame;
    }


}
