/*
 * Holds one record as eight private string fields, with no constructor or accessors declared.
 */
package com.cy.yyjia.sdk.bean;

public class SubsidiaryInfo {
    private String id;
    private String gameId;
    private String uid;
    private String name;
    private String sellMoney;
    private String startTime;
    private String endTime;
    private String status;
}
