/*
 * Builds every server endpoint once, at class initialization, by appending a script path and an ac
 * action parameter to GlobalConfig.baseUrl. These are static final and copy baseUrl when the class
 * loads, so baseUrl must already hold its final value before ApiUrls is first touched; a later
 * change to baseUrl is not picked up here.
 */
package com.cy.yyjia.sdk.config;

public class ApiUrls {
    //版本接口
    public static final String versionUrl= GlobalConfig.baseUrl+"api.php?ac=version&apiVersion=1";
    //图形验证码接口
    public static final String captchaUrl= GlobalConfig.baseUrl+"api.php?ac=captcha";
    //注册接口
    public static final String registerUrl= GlobalConfig.baseUrl+"api.php?ac=register";
    //登录接口
    public static final String loginUrl= GlobalConfig.baseUrl+"api.php?ac=login";
    //忘记密码
    public static final String forgetUrl=GlobalConfig.baseUrl+"api.php?ac=forget";
    //账号相关接口
    public static final String accountUrl=GlobalConfig.baseUrl+"api.php?ac=account";
    //角色相关接口
    public static final String roleUrl=GlobalConfig.baseUrl+"api.php?ac=role";
    //支付相关接口
    public static final String payUrl=GlobalConfig.baseUrl+"api.php?ac=pay";
    //实名认证相关接口
    public static final String idCardUrl=GlobalConfig.baseUrl+"api.php?ac=idcard";
    //用户相关接口
    public static final String userUrl=GlobalConfig.baseUrl+"api.php?ac=user";
    /**
     * Unlike the other endpoints, this one targets index.php rather than api.php.
     */
    public static final String playUrl=GlobalConfig.baseUrl+"index.php?ac=play";

}
