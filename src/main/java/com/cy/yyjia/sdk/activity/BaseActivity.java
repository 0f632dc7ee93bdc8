/*
 * Abstract Activity base that gives SDK screens a protected activity field for subclasses to fill.
 */
package com.cy.yyjia.sdk.activity;

import android.app.Activity;

/**
 * SDK页面基类
 */
public abstract class BaseActivity extends Activity {
    protected Activity activity;
}
