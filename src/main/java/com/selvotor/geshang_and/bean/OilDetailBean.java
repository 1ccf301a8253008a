/*
 * Read-only details of one fuel-invoice reimbursement claim, including its review state and reason
 * text.
 */
package com.selvotor.geshang_and.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 加油发票报销详情
 */
public class OilDetailBean {
    @SerializedName("invoiceDate")
    private String invoiceDate;
    @SerializedName("invoiceCode")
    private String invoiceCode;
    @SerializedName("invoiceNumber")
    private String invoiceNumber;
    @SerializedName("saleName")
    private String saleName;
    @SerializedName("saleCode")
    private String saleCode;
    /**
     * The amount is kept as text, exactly as sent.
     */
    @SerializedName("money")
    private String money;
    /**
     * 0 when the key is absent, which matches none of the listed states.
     */
    @SerializedName("state")
    private int state;          // 1:审核中 2:已报销 3:被退回
    @SerializedName("reason")
    private String reason;

    public String getInvoiceDate() {
        return invoiceDate;
    }

    public String getInvoiceCode() {
        return invoiceCode;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public String getSaleName() {
        return saleName;
    }

    public String getSaleCode() {
        return saleCode;
    }

    public String getMoney() {
        return money;
    }

    public int getState() {
        return state;
    }

    public String getReason() {
        return reason;
    }
}
