/*
 * Read-only user profile from the server. Age and birthday arrive as strings, matching the String
 * parameters SessionUtils uses to store them.
 */
package com.cy.yyjia.sdk.bean;

public class UserInfo {
    private String userName;
    private String realName;
    private String idCard;
    private String age;
    private String birthday;

    public String getUserName() {
        return userName;
    }

    public String getRealName() {
        return realName;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getAge() {
        return age;
    }

    public String getBirthday() {
        return birthday;
    }
}
