/*
 * Login result; a failed password login passes the server's msg to onError.
 */
package com.cy.yyjia.sdk.listener;

public interface LoginListener {
    void onSuccess();

    void onError(String msg);
}
