/*
 * Exposes SDK actions to JavaScript in a WebView: logout, payment results reported to the
 * SdkCenter pay listener, and intents that open a chat or join a group. Calls that touch UI or SDK
 * state are posted to the activity's UI thread. The dialog is present only when the two-argument
 * constructor is used.
 */
package com.cy.yyjia.sdk.js;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.cy.yyjia.sdk.center.SdkCenter;
import com.cy.yyjia.sdk.utils.LogUtil;
import com.cy.yyjia.sdk.utils.ResUtil;
import com.cy.yyjia.sdk.utils.ToastUtil;

public class SdkJs {
	private Activity activity;
	private DialogFragment callback;

	public SdkJs(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 网页弹窗里的接口：网页退出登录时关闭弹窗
	 */
	public SdkJs(Activity activity, DialogFragment callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@JavascriptInterface
	public void logout(){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// callback stays null with the single-argument constructor, so pages not shown in
				// a dialog skip dismissal and still log out.
				if (callback!=null){
					callback.dismiss();
				}
				SdkCenter.getInstance().logout();
			}
		});
	}

	@JavascriptInterface
	public void payCompletion(final String status, final String data, final String message) {
		LogUtil.log("---status----:"+status);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if ("success".equals(status)) {
					ToastUtil.show(activity,ResUtil.getString(activity,"yyj_sdk_pay_success"));
					SdkCenter.getInstance().getPayListener().onSuccess(status, data);
				} else if (!TextUtils.isEmpty(status)) {
					ToastUtil.show(activity, message);
					SdkCenter.getInstance().getPayListener().onError();
				}
			}
		});
	}

	@JavascriptInterface
	public boolean openQQChart(String qq) {
		boolean result = false;
		// Returns false when no activity can handle the mqqwpa link.
		try {
			String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			activity.startActivity(intent);
			result = true;
		} catch (ActivityNotFoundException e) {
			result = false;
		}
		return result;
	}

	@JavascriptInterface
	public boolean joinQQGroup(String key) {
		Intent intent = new Intent();
		intent.setData(Uri.parse(
				"mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
						+ key));
		boolean result = false;
		// Unlike openQQChart, any exception here is swallowed and yields false.
		try {
			activity.startActivity(intent);
			result = true;
		} catch (Exception e) {
		}
		return result;
	}
}
