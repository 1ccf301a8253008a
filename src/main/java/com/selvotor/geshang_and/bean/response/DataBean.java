/*
 * Payment payload whose JSON keys (payType, charge, wxcharge) differ from its Java field names;
 * Lombok builds the accessors from the Java names.
 */
package com.selvotor.geshang_and.bean.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;

@Data
public class DataBean implements Serializable {
    @SerializedName("payType")
    private String type;
    @SerializedName("charge")
    private String aliPayInfo;
    @SerializedName("wxcharge")
    private WxCharge WxPayInfo;
}
