/*
 * Callback with only a success case; failures are not reported through it.
 */
package com.cy.yyjia.sdk.listener;

public interface ChangePasswordListener {
    void onSuccess();
}
