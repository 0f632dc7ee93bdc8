/*
 * Base for the SDK's dialog fragments: a subclass supplies a layout name and binds its views, and
 * this class inflates that layout by name, removes the title, makes the window transparent and
 * non-cancelable, and watches key events for a quick second press. Callers show a dialog with
 * showDialog, which adds it with commitAllowingStateLoss.
 */
package com.cy.yyjia.sdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.cy.yyjia.sdk.utils.ResUtil;

/**
 * Dialog基类
 */

public abstract class BaseDialog extends DialogFragment {
    protected Activity activity;
    /**
     * Time of the key event that started the current pair; zero means none has been seen.
     */
    private long lastBackTime = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        View view = inflater.inflate(ResUtil.getLayoutId(activity, getLayoutName()), null);
        initViews(view);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Any key event counts. At t=1000 the time is stored; an event at t=1300 calls
                // onDoubleBack without resetting the stored time, so one at t=1400 triggers it
                // again, and one at t=1600 starts a new pair.
                if (System.currentTimeMillis() - lastBackTime > 500) {
                    lastBackTime = System.currentTimeMillis();
                } else {
                    onDoubleBack();
                }
                // Returning false leaves the event unconsumed, so the dialog's default key
                // handling still runs.
                return false;
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied on every resume so the back key and outside touches do not cancel the dialog.
        getDialog().setCancelable(false);
        //去掉背景
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Window window=getDialog().getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // With dimAmount at 0, turning on FLAG_DIM_BEHIND below leaves the content behind the
        // dialog undarkened.
        wl.dimAmount = 0f; //设置为0，表示黑暗背景完全透明
        //开启背景变暗
        wl.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wl);
    }

    protected abstract String getLayoutName();

    /**
     * 初始化控件
     */
    protected abstract void initViews(View view);

    /**
     * 双击返回事件
     */
    public void onDoubleBack() {
    }

    /**
     * 显示Dialog
     */
    public void showDialog(Activity activity) {
        // toString() serves as the fragment tag; commitAllowingStateLoss avoids the exception a
        // plain commit throws after the activity has saved its state.
        activity.getFragmentManager().beginTransaction().add(this, toString()).commitAllowingStateLoss();
    }

    public void dismissDialog(){
        // Skips dismiss when no Dialog has been created yet.
        if (getDialog() != null){
            dismiss();
        }

    }
}
