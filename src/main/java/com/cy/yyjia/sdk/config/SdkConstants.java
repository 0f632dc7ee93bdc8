/*
 * String keys shared by config parsing and the login screens. QQ and WECHAT must equal
 * LoginType.getType() values exactly, because AccountDialog compares them with equals.
 */
package com.cy.yyjia.sdk.config;

public class SdkConstants {
    //第三方登录方式，与登录方式配置的 type 相同
    public static final String QQ = "qq";
    public static final String WECHAT = "wechat";
    //注册方式
    public static final String ACCOUNT_REGISTER = "account";
    public static final String PHONE_REGISTER = "phone";
    public static final String ONE_KEY_REGISTER = "onekey";
}
