/*
 * Read-only user record: id, username, nickname and logo, with getters only.
 */
package com.selvotor.geshang_and.travel.module;

/**
 * 用户（乘客 / 司机）信息
 */
public class UserInfo {
    private String uid;
    private String username;        // 手机号
    private String nikename;
    private String user_logo;

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getNikename() {
        return nikename;
    }

    public String getUser_logo() {
        return user_logo;
    }
}
