/*
 * Public entry point for the host game: every method forwards unchanged to the SdkCenter
 * singleton, so all state, ordering rules and callbacks live there. The host must call init first
 * and forward its Activity's onCreate, onResume, onPause, onDestroy and permission results, so
 * that the startup flow and the floating ball can progress.
 */
package com.cy.yyjia.sdk.center;

import android.app.Activity;
import android.content.Context;

import com.cy.yyjia.sdk.config.ConfigInfo;
import com.cy.yyjia.sdk.dialog.AccountSwitcher;
import com.cy.yyjia.sdk.listener.ChangeAccountListener;
import com.cy.yyjia.sdk.listener.ChangePasswordListener;
import com.cy.yyjia.sdk.listener.ExitGameListener;
import com.cy.yyjia.sdk.listener.ExtraListener;
import com.cy.yyjia.sdk.listener.InitListener;
import com.cy.yyjia.sdk.listener.LoginListener;
import com.cy.yyjia.sdk.listener.LogoutListener;
import com.cy.yyjia.sdk.listener.PayListener;
import com.tencent.smtt.sdk.WebView;

public class SdkManager {

    /**
     * Lazily created singleton through the holder class; the instance keeps no state of its own.
     */
    public static SdkManager getInstance() {
        return SdkManager.InstanceHolder.INSTANCE;
    }

    /**
     * SDK 初始化
     *
     * @param context
     */
    public void init(Context context) {
        // Starts the agreement, permission and server startup sequence. The outcome goes to the
        // listener registered with setInitListener, which must be set before the reply arrives.
        SdkCenter.getInstance().init(context);
    }


    /**
     * 打开登录页面
     */
    public void login() {
        // Requires onCreate to have been forwarded, because the login screen launches from that
        // Activity.
        SdkCenter.getInstance().login();
    }

    /**
     * 退出登录
     */
    public void logout() {
        // Notifies the listener registered with setLogoutListener and then reopens the login
        // screen.
        SdkCenter.getInstance().logout();
    }


    /**
     * 获取H5游戏地址
     *
     * @return String
     */
    public String getGameUrl() {
        // Built from the game id that init read from the manifest.
        return SdkCenter.getInstance().getGameUrl();
    }

    public void test(){
        // Opens the user-center dialog through SdkCenter.openUserCenter.
        SdkCenter.getInstance().openUserCenter();
    }

    /**
     * 退出游戏
     *
     * @param activity
     */
    public void exitGame(Activity activity) {
        // Only releases the floating-ball service and does not finish the Activity.
        SdkCenter.getInstance().exitGame(activity);
    }

    /**
     * 退出确认弹框
     */
    public void exitDialog() {
        SdkCenter.getInstance().exitDialog();
    }

    /**
     * 角色信息上传
     *
     * @param roleId    当前登录的玩家角色ID
     * @param roleName  当前登录的玩家角色名
     * @param roleLevel 当前登录的玩家角色等级
     * @param serverId  当前登录的游戏区服ID
     */
    public void uploadRole(String roleId,
                           String roleName,
                           String roleLevel,
                           String serverId) {
        // Uses the session token saved at login, and the outcome is shown as a toast.
        SdkCenter.getInstance().uploadRole(roleId, roleName, roleLevel, serverId);
    }

    /**
     * 支付
     *
     * @param orderNo     支付订单号
     * @param productName 游戏中需要购买物品名称
     * @param productDesc 游戏中需要购买物品详情描述
     * @param price       支付总金额
     * @param roleId      当前登录的玩家角色ID
     * @param serverId    当前登录的游戏区服ID
     * @param extra       支付附加说明
     */
    public void pay(String orderNo,
                    String productName,
                    String productDesc,
                    String price,
                    String roleId,
                    String serverId,
                    String extra) {
        // Opens the SDK's payment screen from the onCreate Activity; the price and ids are passed
        // along as strings, unchanged.
        SdkCenter.getInstance().pay(orderNo, productName, productDesc, price, roleId, serverId, extra);
    }

    /**
     * 实名认证
     */
    public void realNameAuthentication() {
        SdkCenter.getInstance().realNameAuthentication();
    }

    /**
     * 显示悬浮球
     *
     * @param activity
     */
    public void showFloatView(Activity activity) {
        // The ball is shown only after a successful startup reply, for a logged-in user, when the
        // server enables it.
        SdkCenter.getInstance().showFloatView(activity);
    }

    /**
     * 隐藏悬浮球
     *
     * @param activity
     */
    public void hideFloatView(Activity activity) {
        SdkCenter.getInstance().hideFloatView(activity);
    }

    /**
     * activity onCreate
     *
     * @param activity
     */
    public void onCreate(Activity activity) {
        // Forward from the host Activity's onCreate; this stores the Activity and binds the
        // floating-ball service.
        SdkCenter.getInstance().onCreate(activity);
    }

    /**
     * activity onResume
     *
     * @param activity
     */
    public void onResume(Activity activity) {
        // Forward from onResume; SdkCenter ignores the argument and uses the Activity stored by
        // onCreate.
        SdkCenter.getInstance().onResume(activity);
    }

    /**
     * activity onPause
     *
     * @param activity
     */
    public void onPause(Activity activity) {
        // Forward from onPause; it likewise hides the ball on the stored Activity.
        SdkCenter.getInstance().onPause(activity);
    }

    /**
     * activity onDestroy
     *
     * @param activity
     */
    public void onDestroy(Activity activity) {
        // Forward from onDestroy; it removes the ball, unbinds the service and clears the
        // authenticated flag.
        SdkCenter.getInstance().onDestroy(activity);
    }

    /**
     * 获取用户ID
     *
     * @return String
     */
    public String getUid() {
        return SdkCenter.getInstance().getUid();
    }


    /**
     * 获取用户名
     *
     * @return String
     */
    public String getUserName() {
        return SdkCenter.getInstance().getUserName();
    }

    /**
     * 获取用户sessionId
     *
     * @return String
     */
    public String getSessionId() {
        return SdkCenter.getInstance().getSessionId();
    }

    /**
     * 获取cookies
     *
     * @return
     */
    public String getCookies(Context context) {
        // Unlike the other getters, this one reads cookies through the context passed in.
        return SdkCenter.getInstance().getCookies(context);
    }

    /**
     * 获取游戏ID
     *
     * @return int
     */
    public int getGameId() {
        return SdkCenter.getInstance().getGameId();
    }

    public String getSplashUrl() {
        return SdkCenter.getInstance().getSplashUrl();
    }

    /**
     * 初始化监听
     *
     * @param listener
     */
    public void setInitListener(InitListener listener) {
        SdkCenter.getInstance().setInitListener(listener);
    }

    /**
     * 登录监听
     *
     * @param listener
     */
    public void setLoginListener(LoginListener listener) {
        SdkCenter.getInstance().setLoginListener(listener);
    }

    /**
     * 退出登录监听
     *
     * @param listener
     */
    public void setLogoutListener(LogoutListener listener) {
        SdkCenter.getInstance().setLogoutListener(listener);
    }

    /**
     * 额外参数监听
     *
     * @param listener
     */
    public void setExtraListener(ExtraListener listener) {
        SdkCenter.getInstance().setExtraListener(listener);
    }

    /**
     * 退出监听
     *
     * @param listener
     */
    public void setExitGameListener(ExitGameListener listener) {
        SdkCenter.getInstance().setExitGameListener(listener);
    }

    /**
     * 支付监听
     *
     * @param listener
     */
    public void setPayListener(PayListener listener) {
        SdkCenter.getInstance().setPayListener(listener);
    }

    /**
     * 改密监听
     *
     * @param listener
     */
    public void setChangePasswordListener(ChangePasswordListener listener) {
        SdkCenter.getInstance().setChangePasswordListener(listener);
    }

    /**
     * 向WebView注入名为SDK的JS接口
     *
     * @param webView
     */
    public void addJavaScript(WebView webView) {
        SdkCenter.getInstance().addJavaScript(webView);
    }

    /**
     * requestPermissions回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public void requestPermission(int requestCode, String[] permissions, int[] grantResults) {
        // Call from the host Activity's onRequestPermissionsResult. Refusing any permission
        // requested with code 10002 terminates the process.
        SdkCenter.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 获取响应信息
     *
     * @return
     */
    public ConfigInfo getConfigInfo() {
        // Holds no server values until the startup reply has been handled.
        return SdkCenter.getInstance().getConfigInfo();
    }

    /**
     * 在游戏SDK内部切换账号需要先设置ChangeAccountListener
     *
     * @param listener
     */
    public void setSwitchAccountListener(ChangeAccountListener listener) {
        // Must be set before switchAccount, which otherwise does nothing.
        SdkCenter.getInstance().setSwitchAccountListener(listener);
    }

    /**
     * 在游戏SDK内部切换账号
     *
     * @param accountSwitcher
     */
    public void switchAccount(AccountSwitcher accountSwitcher) {
        SdkCenter.getInstance().switchAccount(accountSwitcher);
    }

    /**
     * 设置日志调试
     *
     * @param isDebug
     */
    public void setDebug(boolean isDebug) {
        SdkCenter.getInstance().setDebug(isDebug);
    }

    /**
     * 获取当前用户的实名认证状态
     * @return true已实名认证
     * false未实名认证
     */
    public boolean isAuthentication() {
        // Looked up for the user name currently stored in the session.
        return SdkCenter.getInstance().isAuthentication();
    }

    /**
     * 获取实名认证时的名字
     * @return string
     */
    public String getRealName() {
        return SdkCenter.getInstance().getRealName() ;
    }

    /**
     * 获取实名认证时的身份证
     * @return string
     */
    public String getIDCard() {
        return SdkCenter.getInstance().getIDCard() ;
    }

    /**
     * 获取实名认证时的年龄
     * @return string
     */
    public String getAge() {
        return SdkCenter.getInstance().getAge();
    }



    /**
     * Holder idiom: the JVM initialises this class, and with it the instance, only once, on first
     * use.
     */
    private static final class InstanceHolder {
        private static final SdkManager INSTANCE = new SdkManager();
    }

}
