/*
 * Logout notification with a success case only.
 */
package com.cy.yyjia.sdk.listener;

public interface LogoutListener {
    void onSuccess();
}
