/*
 * A single login method entry; AccountDialog uses its type string to reveal the matching button.
 */
package com.cy.yyjia.sdk.bean;

public class LoginType {
    //qq、wechat，见 SdkConstants
    private String type;

    public String getType() {
        return type;
    }
}
