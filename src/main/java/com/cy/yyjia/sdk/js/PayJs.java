/*
 * Relays a web page's payment result to the app: JavaScript calls payCompletion, which posts to
 * the UI thread to toast the outcome and then closes the dialog it was built with.
 */
package com.cy.yyjia.sdk.js;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.cy.yyjia.sdk.dialog.BaseDialog;
import com.cy.yyjia.sdk.utils.ResUtil;
import com.cy.yyjia.sdk.utils.ToastUtil;

public class PayJs {
	private Activity activity;
	private BaseDialog callback;

	public PayJs(Activity activity, BaseDialog callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@JavascriptInterface
	public void payCompletion(final String status) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if ("success".equals(status)) {
					ToastUtil.show(activity,ResUtil.getString(activity,"yyj_sdk_pay_success"));
				} else if (!TextUtils.isEmpty(status)) {
					ToastUtil.show(activity, status);
				}
				// The dialog is dismissed for every status, including a null or empty one that
				// shows no toast.
				callback.dismissDialog();
			}
		});
	}
}
