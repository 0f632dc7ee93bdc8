/*
 * A payment order held as seven string fields with setters and getters. It is Serializable, and
 * every field is a String, so it can be put into an Intent or Bundle as a Serializable extra
 * without further work.
 */
package com.cy.yyjia.sdk.bean;

import java.io.Serializable;

/**
 * 支付信息：订单号、物品名称、物品描述、金额、角色ID、区服ID、附加说明
 */
public class PayInfo implements Serializable {
    private String orderNo;
    private String productName;
    private String productDesc;
    /**
     * The price is kept as text exactly as it was set; nothing here parses, checks or rounds it.
     */
    private String price;
    private String roleId;
    private String serverId;
    private String extra;

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getPrice() {
        return price;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getServerId() {
        return serverId;
    }

    public String getExtra() {
        return extra;
    }
}
