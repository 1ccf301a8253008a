/*
 * One fuel-invoice list row: id, date, code and amount, all strings filled only by Gson.
 */
package com.selvotor.geshang_and.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 加油发票列表项
 */
public class OilListBean {
    @SerializedName("id")
    private String id;
    @SerializedName("invoiceDate")
    private String invoiceDate;
    @SerializedName("invoiceCode")
    private String invoiceCode;
    @SerializedName("money")
    private String money;

    public String getId() {
        return id;
    }

    public String getInvoiceDate() {
        return invoiceDate;
    }

    public String getInvoiceCode() {
        return invoiceCode;
    }

    public String getMoney() {
        return money;
    }
}
