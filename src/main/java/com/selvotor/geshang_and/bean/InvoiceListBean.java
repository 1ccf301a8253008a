/*
 * Holds one invoice entry under the same four JSON keys as InvoiceAddSelectListBean, without the
 * check flag, and can also be built directly in code through its four-argument constructor.
 */
package com.selvotor.geshang_and.bean;

import com.google.gson.annotations.SerializedName;

public class InvoiceListBean {

    @SerializedName("id")
    private String id;

    /**
     * A plain int, so a JSON object without this key leaves it at 0 after parsing.
     */
    @SerializedName("type")
    private int type;

    @SerializedName("companyTitle")
    private String companyTitle;

    @SerializedName("mailAddress")
    private String mailAddress;

    /**
     * The only constructor, so code that creates an instance must supply all four values. Gson
     * fills its instances without calling it.
     */
    public InvoiceListBean(String id, int type, String companyTitle, String mailAddress) {
        this.id = id;
        this.type = type;
        this.companyTitle = companyTitle;
        this.mailAddress = mailAddress;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCompanyTitle() {
        return companyTitle;
    }

    public void setCompanyTitle(String companyTitle) {
        this.companyTitle = companyTitle;
    }

    public String getMailAddress() {
        return mailAddress;
    }

    public void setMailAddress(String mailAddress) {
        this.mailAddress = mailAddress;
    }
}
