/*
 * Identity-verification status as a string code, with isAuth as the verified test.
 */
package com.selvotor.geshang_and.bean.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 身份认证
 */
public class UserAuthBean implements Serializable {
    @SerializedName("auth")
    private String auth;    // 0:未认证 1:审核中 2:已认证

    public String getAuth() {
        return auth;
    }

    public boolean isAuth() {
        // Only "2" gives true. Calling equals on the literal means a null auth just gives false.
        return "2".equals(auth);
    }
}
