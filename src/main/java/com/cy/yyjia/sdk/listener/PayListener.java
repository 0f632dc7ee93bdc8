/*
 * Payment outcome with three ends: success with status and data strings, error, or cancel.
 */
package com.cy.yyjia.sdk.listener;

public interface PayListener {
    void onSuccess(String status, String data);

    void onError();

    void onCancel();
}
