/*
 * Each saved address is kept as raw JSON text, so each string must be parsed again to get its
 * fields.
 */
package com.selvotor.geshang_and.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 常用地址列表，每个地址是一个带引号的json串
 */
public class GetCommonAddressBean {
    /**
     * Null when the key is missing, as are the other two fields.
     */
    @SerializedName("homeAddr")
    private String homeAddr;
    @SerializedName("companyAddr")
    private String companyAddr;
    @SerializedName("collectionAddrList")
    private String[] collectionAddrList;

    public String getHomeAddr() {
        return homeAddr;
    }

    public String getCompanyAddr() {
        return companyAddr;
    }

    public String[] getCollectionAddrList() {
        return collectionAddrList;
    }
}
