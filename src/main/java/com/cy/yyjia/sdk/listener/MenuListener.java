/*
 * Declares no methods, so implementing it needs no code.
 */
package com.cy.yyjia.sdk.listener;

public interface MenuListener {
}
