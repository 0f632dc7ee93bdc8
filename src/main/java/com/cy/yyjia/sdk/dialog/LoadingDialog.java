/*
 * Static single-slot holder for a progress dialog. showLoading closes any earlier dialog first,
 * and dismissLoading does nothing when none is open.
 */
package com.cy.yyjia.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

/**
 * 网络请求时的加载框，同一时间只显示一个
 */
public class LoadingDialog {
    private static Dialog dialog;

    public static void showLoading(Activity activity) {
        dismissLoading();
        dialog = new Dialog(activity);
        dialog.setContentView(new ProgressBar(activity));
        // The dialog is not cancelable, so the back key cannot close it; only dismissLoading does.
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismissLoading() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
