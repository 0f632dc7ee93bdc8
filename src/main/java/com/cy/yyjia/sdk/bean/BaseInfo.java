/*
 * Holds configuration read from the init reply: agreement links, password and real-name mode
 * flags, float ball settings, and lists of area codes, share, login and pay types. There are no
 * setters, so values only arrive through deserialization. Any of the lists can be null, which is
 * why AccountDialog checks getLoginTypes() for null.
 */
package com.cy.yyjia.sdk.bean;

import java.util.List;

public class BaseInfo {
    private String privacyUrl;
    private String supportUrl;
    private String useDefaultPassword;
    //实名认证模式，tips 时允许关闭
    private String realNameMode;
    private FloatBallInfo floatBallInfo;
    private List<MobileArea> mobileAreas;
    private List<ShareType> shareTypes;
    private List<LoginType> loginTypes;
    private List<PayType> payTypes;

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public String getSupportUrl() {
        return supportUrl;
    }

    public String getUseDefaultPassword() {
        return useDefaultPassword;
    }

    public String getRealNameMode() {
        return realNameMode;
    }

    public FloatBallInfo getFloatBallInfo() {
        return floatBallInfo;
    }

    public List<MobileArea> getMobileAreas() {
        return mobileAreas;
    }

    public List<ShareType> getShareTypes() {
        return shareTypes;
    }

    public List<LoginType> getLoginTypes() {
        return loginTypes;
    }

    public List<PayType> getPayTypes() {
        return payTypes;
    }
}
