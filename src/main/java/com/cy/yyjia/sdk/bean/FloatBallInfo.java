/*
 * Float ball settings: a show switch, five per-entry switches and a page URL for each entry (gift,
 * recharge, news, customer service, personal center). The fields pair up by prefix, such as
 * giftEnabled with giftUrl. Switches are kept as strings rather than booleans, so a check must
 * compare text instead of testing a flag.
 */
package com.cy.yyjia.sdk.bean;

/**
 * 悬浮球开关和菜单页面地址，开关为 "yes" 时显示
 */
public class FloatBallInfo {
    private String show;
    private String giftEnabled;
    private String rechargeEnabled;
    private String newsEnabled;
    private String customerServiceEnabled;
    private String personalCenterEnabled;
    private String giftUrl;
    private String rechargeUrl;
    private String newsUrl;
    private String customerServiceUrl;
    private String personalCenterUrl;

    public String getShow() {
        return show;
    }

    public String getGiftEnabled() {
        return giftEnabled;
    }

    public String getRechargeEnabled() {
        return rechargeEnabled;
    }

    public String getNewsEnabled() {
        return newsEnabled;
    }

    public String getCustomerServiceEnabled() {
        return customerServiceEnabled;
    }

    public String getPersonalCenterEnabled() {
        return personalCenterEnabled;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public String getRechargeUrl() {
        return rechargeUrl;
    }

    public String getNewsUrl() {
        return newsUrl;
    }

    public String getCustomerServiceUrl() {
        return customerServiceUrl;
    }

    public String getPersonalCenterUrl() {
        return personalCenterUrl;
    }
}
