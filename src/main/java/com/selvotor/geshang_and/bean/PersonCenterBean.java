/*
 * Read-only profile data for the personal center, filled by Gson from the user-info response.
 */
package com.selvotor.geshang_and.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 个人中心用户信息
 */
public class PersonCenterBean {
    /**
     * The JSON key is spelled "nikeName", so the annotation must keep that spelling for the value
     * to map.
     */
    @SerializedName("nikeName")
    private String nikeName;
    @SerializedName("userHeader")
    private String userHeader;
    @SerializedName("gender")
    private String gender;
    @SerializedName("birthday")
    private String birthday;
    @SerializedName("identity")
    private String identity;
    @SerializedName("driving")
    private String driving;
    @SerializedName("email")
    private String email;
    @SerializedName("userName")
    private String userName;
    /**
     * Note the order: "0" means enterprise and "1" means personal, and both are compared as
     * strings.
     */
    @SerializedName("enterpriseFlag")
    private String enterpriseFlag;  // 0:企业用户 1:个人用户
    @SerializedName("company")
    private String company;
    @SerializedName("dept")
    private String dept;

    public String getNikeName() {
        return nikeName;
    }

    public String getUserHeader() {
        return userHeader;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getIdentity() {
        return identity;
    }

    public String getDriving() {
        return driving;
    }

    public String getEmail() {
        return email;
    }

    public String getUserName() {
        return userName;
    }

    public String getEnterpriseFlag() {
        return enterpriseFlag;
    }

    public String getCompany() {
        return company;
    }

    public String getDept() {
        return dept;
    }
}
