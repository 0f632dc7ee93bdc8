/*
 * Declares no fields, so each share type entry in BaseInfo deserializes to an object carrying no
 * data.
 */
package com.cy.yyjia.sdk.bean;

public class ShareType {
}
