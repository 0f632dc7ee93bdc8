/*
 * Game callback that AccountSwitcher calls after logout during an account switch.
 */
package com.cy.yyjia.sdk.listener;

public interface ChangeAccountListener {
    void onSuccess();
}
