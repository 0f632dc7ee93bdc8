/*
 * Exit prompt built directly on DialogFragment rather than BaseDialog, with three buttons that
 * each dismiss first. Cancel calls the exit listener's onCancel; confirm calls exitGame and then
 * the listener's onSuccess; the third button logs out through SdkManager without calling the
 * listener. It is opened with showExitDialog, which stores the activity used by onCreateView,
 * onResume and the confirm path.
 */
package com.cy.yyjia.sdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.cy.yyjia.sdk.center.SdkCenter;
import com.cy.yyjia.sdk.center.SdkManager;
import com.cy.yyjia.sdk.utils.ResUtil;

/**
 * 退出游戏弹框
 */
public class ExitDialog extends DialogFragment implements View.OnClickListener {
    private TextView negativeButton;
    private TextView positiveButton;
    private TextView logoutButton;
    /**
     * Host passed to showExitDialog; the layout and drawable ids are resolved against it.
     */
    private Activity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the activity saved by showExitDialog rather than getActivity().
        View view = inflater.inflate(ResUtil.getLayoutId(activity, "yyj_sdk_dialog_exit"), null);
        initViews(view);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Transparent window background, so only the layout's own drawing shows.
        getDialog().getWindow().setBackgroundDrawableResource(ResUtil.getDrawableId(activity, "transparent"));
        // Sizes the dialog window to fill the screen in both directions.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void initViews(View view) {
        negativeButton = view.findViewById(ResUtil.getId(getActivity(), "dialog_negativeButton"));
        positiveButton = view.findViewById(ResUtil.getId(getActivity(), "dialog_positiveButton"));
        logoutButton = view.findViewById(ResUtil.getId(getActivity(), "dialog_logoutButton"));
        negativeButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
    }

    public void showExitDialog(Activity activity) {
        this.activity = activity;
        // DialogFragment.show commits with a plain commit, unlike BaseDialog.showDialog.
        show(activity.getFragmentManager(), toString());
    }

    public void dismissDialog() {
        dismiss();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResUtil.getId(getActivity(), "dialog_negativeButton")) {
            dismissDialog();
            SdkCenter.getInstance().getExitGameListener().onCancel();
        } else if (id == ResUtil.getId(getActivity(), "dialog_positiveButton")) {
            dismissDialog();
            SdkCenter.getInstance().exitGame(activity);
            SdkCenter.getInstance().getExitGameListener().onSuccess();
        } else if (id == ResUtil.getId(getActivity(), "dialog_logoutButton")) {
            dismissDialog();
            SdkManager.getInstance().logout();
        }
    }
}
