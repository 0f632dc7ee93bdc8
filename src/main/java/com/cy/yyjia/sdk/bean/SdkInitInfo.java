/*
 * Top-level init reply: SDK version, game and channel names, agreement URL, a nested BaseInfo and
 * an accountInfo user. InitInfoParser rejects any reply without baseInfo, so an instance it
 * returns always has a non-null getBaseInfo().
 */
package com.cy.yyjia.sdk.bean;

public class SdkInitInfo {
    private String sdkVersion;
    private String gameName;
    private String channelName;
    private String gameVersion;
    private String agreementUrl;
    private BaseInfo baseInfo;
    //一键注册用的新用户名
    private UserInfo accountInfo;

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getGameName() {
        return gameName;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    public String getAgreementUrl() {
        return agreementUrl;
    }

    public BaseInfo getBaseInfo() {
        return baseInfo;
    }

    public UserInfo getAccountInfo() {
        return accountInfo;
    }
}
