/*
 * Carries SDK-wide settings: version and channel strings, game name and version, the privacy,
 * agreement and support page addresses, the default-password flag, lists of share, login, pay and
 * mobile-area options, and float ball settings. It is a mutable bean with plain field assignment
 * and return, reached through SdkManager's config, where AgreementDialog reads the agreement
 * address and treats null as not yet available.
 */
package com.cy.yyjia.sdk.config;

import com.cy.yyjia.sdk.bean.FloatBallInfo;
import com.cy.yyjia.sdk.bean.LoginType;
import com.cy.yyjia.sdk.bean.MobileArea;
import com.cy.yyjia.sdk.bean.PayType;
import com.cy.yyjia.sdk.bean.ShareType;

import java.util.List;

/**
 * 全局参数配置类
 */
public class ConfigInfo {
    //SDK版本
    private String sdkVersion;
    private String channelName;
    //游戏名称
    private String gameName;
    //游戏版本号
    private String gameVersion;
    //隐私协议
    private String privacyUrl;
    /**
     * Stays null until set; AgreementDialog checks for null and, when it is, requests init info
     * before opening the page.
     */
    private String agreementUrl;
    private String supportUrl;
    //一键注册是否预填默认密码
    private String useDefaultPassword;
    /**
     * The list setters store the caller's list by reference without copying, and the getters hand
     * back that same list, so later changes by either side are seen by both.
     */
    private List<ShareType> shareTypes;
    private List<LoginType> loginTypes;
    private List<PayType> payTypes;
    private List<MobileArea> mobileAreas;
    private FloatBallInfo floatBallInfo;

    public FloatBallInfo getFloatBallInfo() {
        return floatBallInfo;
    }

    public void setFloatBallInfo(FloatBallInfo floatBallInfo) {
        this.floatBallInfo = floatBallInfo;
    }

    /**
     * Returns the stored list itself, so the caller may see null if nothing was set.
     */
    public List<MobileArea> getMobileAreas() {
        return mobileAreas;
    }

    public void setMobileAreas(List<MobileArea> mobileAreas) {
        this.mobileAreas = mobileAreas;
    }

    public void setShareTypes(List<ShareType> shareTypes){
        this.shareTypes=shareTypes;
    }


    public List<LoginType> getLoginTypes() {
        return loginTypes;
    }

    public void setLoginTypes(List<LoginType> loginTypes) {
        this.loginTypes = loginTypes;
    }

    public void setPayTypes(List<PayType> payTypes) {
        this.payTypes = payTypes;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }


    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public void setAgreementUrl(String agreementUrl) {
        this.agreementUrl = agreementUrl;
    }

    public String getAgreementUrl() {
        return agreementUrl;
    }

    public void setSupportUrl(String supportUrl) {
        this.supportUrl = supportUrl;
    }

    public String getSupportUrl() {
        return supportUrl;
    }

    public String getUseDefaultPassword() {
        return useDefaultPassword;
    }

    public void setUseDefaultPassword(String useDefaultPassword) {
        this.useDefaultPassword = useDefaultPassword;
    }
}
