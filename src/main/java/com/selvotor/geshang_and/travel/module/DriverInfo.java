/*
 * Holds only a driver's username, read-only; no setter exists.
 */
package com.selvotor.geshang_and.travel.module;

/**
 * 司机信息
 */
public class DriverInfo {
    private String username;

    public String getUsername() {
        return username;
    }
}
