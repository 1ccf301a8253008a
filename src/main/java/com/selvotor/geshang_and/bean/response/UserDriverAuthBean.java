/*
 * Holds a user's driving-licence record as decoded by Gson: the licence number, front and back
 * picture strings, and an auth status string that isAuth turns into a yes-or-no value.
 */
package com.selvotor.geshang_and.bean.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserDriverAuthBean implements Serializable{
    @SerializedName("auth")
    private String auth;
    @SerializedName("driverNo")
    private String driverNo;
    @SerializedName("driverPicFront")
    private String driverPicFront;

    @SerializedName("driverPicBack")
    private String driverPicBack;

    public String getDriverPicBack() {
        return driverPicBack;
    }

    public void setDriverPicBack(String driverPicBack) {
        this.driverPicBack = driverPicBack;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getDriverPicFront() {
        return driverPicFront;
    }

    public void setDriverPicFront(String driverPicFront) {
        this.driverPicFront = driverPicFront;
    }

    public String getDriverNo() {
        return driverNo;
    }

    public void setDriverNo(String driverNo) {
        this.driverNo = driverNo;
    }

    /**
     * Returns true only when auth is exactly the string "2"; null, blank or any other code gives
     * false. Calling equals on the literal keeps a null auth from throwing.
     */
    public boolean isAuth() {
        return "2".equals(auth);
    }
}
