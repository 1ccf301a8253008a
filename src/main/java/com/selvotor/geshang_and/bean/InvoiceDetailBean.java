/*
 * Mutable invoice-title record. It is Serializable so it can be passed in an Intent extra between
 * screens. With no SerializedName annotations, JSON mapping uses the Java field names as they are.
 */
package com.selvotor.geshang_and.bean;

import java.io.Serializable;

/**
 * 发票抬头详情（1:个人 2:企业单位）
 */
public class InvoiceDetailBean implements Serializable {
    private String id;
    /**
     * There is no getter, so the code set by setType can only leave through serialization.
     */
    private int type;
    private String companyTitle;
    private String registerPhone;
    private String emailAddress;
    private String mailAddress;
    private String registerAddress;
    /**
     * Taxpayer number, bank account and phone are strings, so leading zeros and letters are kept
     * exactly.
     */
    private String taxpayerNumber;
    private String accountBank;
    private String accountNumber;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getRegisterPhone() {
        return registerPhone;
    }

    public void setRegisterPhone(String registerPhone) {
        this.registerPhone = registerPhone;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getMailAddress() {
        return mailAddress;
    }

    public void setMailAddress(String mailAddress) {
        this.mailAddress = mailAddress;
    }

    public String getRegisterAddress() {
        return registerAddress;
    }

    public void setRegisterAddress(String registerAddress) {
        this.registerAddress = registerAddress;
    }

    public String getTaxpayerNumber() {
        return taxpayerNumber;
    }

    public void setTaxpayerNumber(String taxpayerNumber) {
        this.taxpayerNumber = taxpayerNumber;
    }

    public String getAccountBank() {
        return accountBank;
    }

    public void setAccountBank(String accountBank) {
        this.accountBank = accountBank;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }
}
