/*
 * Carries one invoice entry read from JSON (id, type, companyTitle, mailAddress) plus a check flag
 * that is kept only on the client side. With no constructor declared, the default one lets Gson
 * and callers create empty instances.
 */
package com.selvotor.geshang_and.bean;

import com.google.gson.annotations.SerializedName;

public class InvoiceAddSelectListBean {

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    /**
     * Public and unannotated, so callers can set it directly or through setCheck. Gson still maps
     * it by its field name, and it stays false unless set.
     */
    public boolean isCheck;

    @SerializedName("companyTitle")
    private String companyTitle;

    @SerializedName("type")
    private int type;

    public String getCompanyTitle() {
        return companyTitle;
    }

    public void setCompanyTitle(String companyTitle) {
        this.companyTitle = companyTitle;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMailAddress() {
        return mailAddress;
    }

    public void setMailAddress(String mailAddress) {
        this.mailAddress = mailAddress;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @SerializedName("mailAddress")
    private String mailAddress;

    @SerializedName("id")
    private String id;


}
