/*
 * The minimum sesame credit score from system settings; 0 if the key is absent.
 */
package com.selvotor.geshang_and.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 系统基本设置中的芝麻分要求
 */
public class ZhimaBeanNew {
    @SerializedName("sesameLimit")
    private int sesameLimit;

    public int getSesameLimit() {
        return sesameLimit;
    }
}
