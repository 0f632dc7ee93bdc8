/*
 * Exit dialog outcome; MainActivity finishes on onSuccess and ignores onCancel.
 */
package com.cy.yyjia.sdk.listener;

public interface ExitGameListener {
    void onSuccess();

    void onCancel();
}
