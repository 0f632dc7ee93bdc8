/*
 * One phone dialing code with its area name, shown by AreaListAdapter.
 */
package com.cy.yyjia.sdk.bean;

public class MobileArea {
    private String areaCode;
    private String areaName;

    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaName() {
        return areaName;
    }
}
