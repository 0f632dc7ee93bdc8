/*
 * Builds the float ball's horizontal menu bar from the SDK configuration's float-ball info. Each
 * entry whose flag equals "yes" gets an icon-and-label item, and a logout item is added whenever
 * that info exists. Each item carries a string tag. onClick maps the tag to a URL from the same
 * config and opens it as a WebViewActivity in portrait or a WebViewDialog otherwise; the logout
 * tag starts an account switch. After any click the bar hides itself.
 */
package com.cy.yyjia.sdk.floatball;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cy.yyjia.sdk.activity.WebViewActivity;
import com.cy.yyjia.sdk.config.ConfigInfo;
import com.cy.yyjia.sdk.dialog.AccountSwitcher;
import com.cy.yyjia.sdk.dialog.WebViewDialog;
import com.cy.yyjia.sdk.center.SdkManager;
import com.cy.yyjia.sdk.listener.MenuListener;
import com.cy.yyjia.sdk.utils.AppUtil;
import com.cy.yyjia.sdk.utils.LogUtil;
import com.cy.yyjia.sdk.utils.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class FloatMenu extends LinearLayout implements View.OnClickListener {
    private Context context;
    private ConfigInfo config;
    /**
     * Display labels of the added items, kept in the same order as the bar.
     */
    private List<String> tags;
    private MenuListener listener;
    private Activity activity;

    public FloatMenu(Context context, MenuListener listener) {
        super(context);
        this.listener = listener;
        tags = new ArrayList<>();
        // The context must be an Activity, or this cast throws ClassCastException.
        this.activity = (Activity) context;
        setup();
    }


    private void setup() {
        context = getContext();
        // Read once per menu; since FloatBall rebuilds the menu on every touch release, config
        // changes appear after the next release.
        config = SdkManager.getInstance().getConfigInfo();
        setOrientation(LinearLayout.HORIZONTAL);
        addItems();
    }

    private void addItems() {
        //礼包
        if (config.getFloatBallInfo() != null) {
            // Each flag is checked for null before equals, so a missing flag hides its item rather
            // than throwing.
            if (config.getFloatBallInfo().getGiftEnabled() !=null && config.getFloatBallInfo().getGiftEnabled().equals("yes")) {
                addItem(ResUtil.getDrawableId(context, "yyj_sdk_float_view_gift"),
                        ResUtil.getString(context, "yyj_sdk_gift"), "float_game_gift");
                tags.add(ResUtil.getString(context, "yyj_sdk_gift"));
            }
            //充值记录
            if (config.getFloatBallInfo().getRechargeEnabled() !=null && config.getFloatBallInfo().getRechargeEnabled().equals("yes")) {
                addItem(ResUtil.getDrawableId(context, "yyj_sdk_float_view_recharge"),
                        ResUtil.getString(context, "yyj_sdk_recharge"), "float_pay_log");
                tags.add(ResUtil.getString(context, "yyj_sdk_recharge"));
            }
            //公告
            if (config.getFloatBallInfo().getNewsEnabled() !=null && config.getFloatBallInfo().getNewsEnabled().equals("yes")) {
                addItem(ResUtil.getDrawableId(context, "yyj_sdk_float_view_news"),
                        ResUtil.getString(context, "yyj_sdk_news"), "float_personal_news");
                tags.add(ResUtil.getString(context, "yyj_sdk_news"));
            }
            //客服
            if (config.getFloatBallInfo().getCustomerServiceEnabled() !=null && config.getFloatBallInfo().getCustomerServiceEnabled().equals("yes")) {
                addItem(ResUtil.getDrawableId(context, "yyj_sdk_float_view_customer_service"),
                        ResUtil.getString(context, "yyj_sdk_customer_service"), "float_customer_service");
                tags.add(ResUtil.getString(context, "yyj_sdk_customer_service"));
            }
            //个人中心
            if (config.getFloatBallInfo().getPersonalCenterEnabled() !=null && config.getFloatBallInfo().getPersonalCenterEnabled().equals("yes")) {
                addItem(ResUtil.getDrawableId(context, "yyj_sdk_float_view_personal_center"),
                        ResUtil.getString(context, "yyj_sdk_personal_center"), "float_personal_center");
                tags.add(ResUtil.getString(context, "yyj_sdk_personal_center"));
            }
            // Inside the null check but outside any flag, so logout appears whenever float-ball
            // info exists.
            addItem(ResUtil.getDrawableId(context, "yyj_sdk_float_view_logout"),
                        ResUtil.getString(context, "yyj_sdk_logout"), "float_logout");
                tags.add(ResUtil.getString(context, "yyj_sdk_logout"));



        }

        setBackgroundResource(ResUtil.getDrawableId(context, "yyj_sdk_shape_bg_float_view_bar"));
        // Applied even with no items, so an empty bar still has 20 dp of padding at each end.
        setPadding(AppUtil.dip2px(context, 20), 0, AppUtil.dip2px(context, 20), 0);
    }

    private void addItem(int drawable, String name, String tag) {
        View item = LayoutInflater.from(context).inflate(
                ResUtil.getLayoutId(context, "yyj_sdk_item_float_view_bar"), null);
        ImageView icon = item.findViewById(ResUtil.getId(context, "iv_icon"));
        TextView tv = item.findViewById(ResUtil.getId(context, "tv_name"));
        icon.setImageResource(drawable);
        tv.setText(name);
        // The tag is what onClick matches on; the label text is never compared.
        item.setTag(tag);
        item.setOnClickListener(this);
        addView(item);
    }

    @Override
    public void onClick(View v) {
        // Every item gets a String tag in addItem, so this cast holds for views built here.
        String tag = (String) v.getTag();
        PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                LogUtil.error("PopupWindow Close");
            }
        };
        // Orientation is read at click time, so the same item can open as an activity or as a
        // dialog.
        Configuration configuration = activity.getResources().getConfiguration();
        // The tags are distinct, so at most one of these branches runs per click.
        if (tag.equals("float_game_gift")) {
            openPage(configuration, config.getFloatBallInfo().getGiftUrl(), ResUtil.getString(context, "yyj_sdk_gift"));
        }
        if (tag.equals("float_customer_service")) {
            openPage(configuration, config.getFloatBallInfo().getCustomerServiceUrl(), ResUtil.getString(context, "yyj_sdk_customer_service"));
        }
        if (tag.equals("float_personal_center")) {
            openPage(configuration, config.getFloatBallInfo().getPersonalCenterUrl(), ResUtil.getString(context, "yyj_sdk_personal_center"));
        }
        if (tag.equals("float_personal_news")) {
            openPage(configuration, config.getFloatBallInfo().getNewsUrl(), ResUtil.getString(context, "yyj_sdk_news"));
        }
        if (tag.equals("float_pay_log")) {

            openPage(configuration, config.getFloatBallInfo().getRechargeUrl(), ResUtil.getString(context, "yyj_sdk_recharge"));
        }
        if (tag.equals("float_logout")) {
            AccountSwitcher switcher = new AccountSwitcher();
            // The switcher is handed to SdkManager before it is started on the activity.
            SdkManager.getInstance().switchAccount(switcher);
            switcher.start(activity);

        }

        // Hides this menu view itself, not FloatBall's menuLayout; the bar stays empty until
        // updateLayoutSide puts in a new, visible FloatMenu on the next release.
        setVisibility(GONE);
    }

    /**
     * 打开网页
     */
    private void openPage(Configuration configuration, String url, String title) {
        // Only portrait takes the activity path; landscape and any other orientation value take
        // the dialog. The URL is passed on as it is, even when the config has none.
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Intent i = new Intent(activity, WebViewActivity.class);
            i.putExtra("title", title);
            i.putExtra("url", url);
            activity.startActivity(i);
        } else {
            WebViewDialog dialog = new WebViewDialog(activity, url, title);
            dialog.show(activity);
        }
    }

}
