/*
 * Central state holder for a game SDK. It reads the app's manifest meta-data, takes the player
 * through the agreement dialog and a runtime permission request, then fetches startup
 * configuration from the server and copies it into a shared ConfigInfo. It also binds a
 * floating-ball service tied to the host Activity's lifecycle and toggles the ball in onResume and
 * onPause. Login, payment, real-name and exit screens all open against the Activity captured in
 * onCreate. The calls depend on order: init must run first to set the context and config, onCreate
 * must run before any screen opens, and the authenticated flag keeps the ball hidden until the
 * server reply arrives.
 */
package com.cy.yyjia.sdk.center;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.cy.yyjia.sdk.activity.LoginActivity;
import com.cy.yyjia.sdk.activity.SdkPayActivity;
import com.cy.yyjia.sdk.bean.BaseInfo;
import com.cy.yyjia.sdk.bean.FloatBallInfo;
import com.cy.yyjia.sdk.bean.PayInfo;
import com.cy.yyjia.sdk.bean.SdkInitInfo;
import com.cy.yyjia.sdk.config.ApiUrls;
import com.cy.yyjia.sdk.config.ConfigInfo;
import com.cy.yyjia.sdk.config.GlobalConfig;
import com.cy.yyjia.sdk.dialog.AccountSwitcher;
import com.cy.yyjia.sdk.dialog.AgreementDialog;
import com.cy.yyjia.sdk.dialog.DebugDialog;
import com.cy.yyjia.sdk.dialog.ExitDialog;
import com.cy.yyjia.sdk.dialog.RealNameDialog;
import com.cy.yyjia.sdk.manager.AccountApi;
import com.cy.yyjia.sdk.manager.InitInfoParser;
import com.cy.yyjia.sdk.manager.SessionUtils;
import com.cy.yyjia.sdk.network.AppInitializer;
import com.cy.yyjia.sdk.http.callback.ErrorListener;
import com.cy.yyjia.sdk.http.callback.HttpCallback;
import com.cy.yyjia.sdk.floatball.FloatViewService;
import com.cy.yyjia.sdk.utils.AppUtil;
import com.cy.yyjia.sdk.utils.LogUtil;
import com.cy.yyjia.sdk.utils.ResUtil;
import com.cy.yyjia.sdk.utils.ToastUtil;
import com.cy.yyjia.sdk.js.SdkJs;
import com.cy.yyjia.sdk.listener.ChangeAccountListener;
import com.cy.yyjia.sdk.listener.ChangePasswordListener;
import com.cy.yyjia.sdk.listener.ExitGameListener;
import com.cy.yyjia.sdk.listener.ExtraListener;
import com.cy.yyjia.sdk.listener.InitListener;
import com.cy.yyjia.sdk.listener.LoginListener;
import com.cy.yyjia.sdk.listener.LogoutListener;
import com.cy.yyjia.sdk.listener.PayListener;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

public class SdkCenter {

    /**
     * Static, so every caller sees the same object. It is replaced on each init, and it holds
     * server values only after requestLoginKey's success handler has filled it in field by field.
     */
    private static ConfigInfo configInfo;

    /**
     * True only after the startup reply has parsed successfully. It is cleared again by logout,
     * onDestroy and stopFloatService, and showFloatView shows nothing while it is false.
     */
    public boolean authenticated = false;

    /**
     * Set by init. init casts it to Activity for the agreement dialog and the permission request,
     * so it is expected to be an Activity.
     */
    private Context context;

    /**
     * Set by onCreate and used as the host for every screen, dialog and toast opened afterwards.
     * onResume and onPause pass this stored Activity rather than their own parameter.
     */
    private Activity activity;

    /**
     * Parsed startup reply. It is null until requestLoginKey succeeds, and showFloatView and
     * getRealNameConfig read it.
     */
    private SdkInitInfo initInfo;

    private int gameId;

    private InitListener initListener;

    private LoginListener loginListener;

    private LogoutListener logoutListener;

    private ExtraListener extraListener;

    private ExitGameListener exitGameListener;

    private PayListener payListener;

    private ChangePasswordListener changePasswordListener;

    private ChangeAccountListener changeAccountListener;
    private String mediatorPackageName;
    private String channel;
    private String baseHostName;
    private FloatViewService floatViewService;
    /**
     * Set to 1 once bindService has been requested and back to 0 after unbinding. showFloatView
     * requires 1, and onDestroy only unbinds when it is 1.
     */
    private int serviceBound = 0;
    /**
     * Receives the floating-ball service once the bind completes. The view is created here rather
     * than in startFloatService because the service instance only exists after this asynchronous
     * callback.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // 当Activity与Service连接成功时回调用该方法
            // 在该方法中可获取Service的上下文，也就调用Service的方法
            FloatViewService.LocalBinder binder = (FloatViewService.LocalBinder) iBinder;
            floatViewService = binder.getService();
            LogUtil.log("onServiceConnected");
            // Uses the Activity stored by onCreate, which is the one that started the bind.
            floatViewService.createFloatView(activity);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // 当Activity与Service断开连接时回调该方法
            LogUtil.log("onServiceDisconnected");
            // Dropping the reference makes showFloatView and hideFloatView skip the service and
            // lets startFloatService bind again.
            floatViewService = null;
        }
    };

    /**
     * Lazily created singleton: the holder class is only initialised on the first call, and JVM
     * class initialisation creates the instance exactly once.
     */
    public static SdkCenter getInstance() {
        return SdkCenter.InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static final SdkCenter INSTANCE = new SdkCenter();
    }

    /**
     * SDK 初始化
     *
     * @param context
     */
    public void init(Context context) {
        LogUtil.log("init");
        this.context = context;
        AppInitializer.getInstance().init(context);
        // Reads GAME_ID, BASE_HOST_NAME, debug_logcat, MEDIATOR_SDK_PACKAGE_NAME and CHANNEL from
        // the application's meta-data. If the package lookup fails, only the stack trace is
        // printed, and both checkAgreement and the ConfigInfo creation are skipped.
        try {
            // 读取清单文件 meta-data
            ApplicationInfo applicationInfo = this.context.getPackageManager().getApplicationInfo(this.context.getPackageName(), PackageManager.GET_META_DATA);
            //gameId
            this.gameId = AppUtil.parseInt(applicationInfo.metaData.get("GAME_ID"));
            this.baseHostName = applicationInfo.metaData.getString("BASE_HOST_NAME");
            GlobalConfig.baseUrl = this.baseHostName;
            // Logcat output is enabled only when debug_logcat is exactly 1; a value of 0 or 2, for
            // example, leaves it off.
            LogUtil.logcatEnabled = AppUtil.parseInt(applicationInfo.metaData.get("debug_logcat")) == 1;
            this.mediatorPackageName = applicationInfo.metaData.getString("MEDIATOR_SDK_PACKAGE_NAME");
            this.channel = AppUtil.getMetaValue(this.context, "CHANNEL");

            // Published to GlobalConfig so code outside this class can read the game id and
            // channel.
            GlobalConfig.gameId = this.gameId;
            GlobalConfig.channel = this.channel;
            // 检测应用是否显示用户使用协议，没通过则不会进行下一步操作
            checkAgreement();
            // A fresh config for this init, created after checkAgreement. requestLoginKey's
            // success handler fills it in.
            configInfo = new ConfigInfo();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动悬浮球服务
     */
    private void startFloatService() {
        LogUtil.log("startService");
        LogUtil.log("mContext ===" + this.context);

        // Binds only when no service is connected yet, so repeated onCreate calls do not bind
        // again while the service is live.
        if (this.floatViewService == null) {
            try {
                Intent intent = new Intent(this.context, FloatViewService.class);
                this.context.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
                // Marked as bound as soon as the bind is requested, before onServiceConnected
                // delivers the service.
                this.serviceBound = 1;
            } catch (Exception e) {
                LogUtil.log("startService err" + e.toString());
            }
        }
    }

    /**
     * 打开登录页面
     */
    public void login() {
        // Needs the Activity from onCreate as the launch context.
        Intent logIntent = new Intent(this.activity,  LoginActivity.class);
        this.activity.startActivity(logIntent);
    }

    /**
     * 退出登录
     */
    public void logout() {
        LogUtil.log("logout");
        // Clears stored login info, the login flag, the token and the cookies, hides the ball,
        // notifies the game and reopens the login screen. If any step throws, the logout listener
        // is still told it succeeded.
        try {
            AppUtil.clearLoginInfo(this.activity);
            SessionUtils.setLoginState(this.activity, false);
            SdkManager.getInstance().hideFloatView(this.activity);
            SessionUtils.saveToken(this.activity, "");
            SessionUtils.saveCookies(this.activity, "");
            this.logoutListener.onSuccess();
            SdkCenter.getInstance().login();
            // After this, showFloatView shows nothing until a successful startup reply sets
            // authenticated again.
            this.authenticated = false;
        } catch (Exception e) {
            this.logoutListener.onSuccess();
        }
    }


    /**
     * 获取H5游戏地址
     *
     * @return String
     */
    public String getGameUrl() {
        // Appends the game id as an id parameter; for example, gameId 25 yields playUrl followed
        // by "&id=25".
        String gameUrl = ApiUrls.playUrl + "&id=" + this.gameId;
        return gameUrl;
    }

    /**
     * 显示悬浮球
     *
     * @param activity
     */
    public void showFloatView(Activity activity) {
        LogUtil.log(" showFloatView " );
        // The ball appears only when all of these hold: the service is bound and connected, the
        // startup reply has succeeded, its float-ball setting is exactly "yes", and a user is
        // logged in. Otherwise the call does nothing.
        if (this.serviceBound == 1 && this.floatViewService != null) {
            if (this.authenticated) {
                if (this.initInfo.getBaseInfo().getFloatBallInfo().getShow().equals("yes")) {
                    // 登录状态再显示
                    if (SessionUtils.isLogin(activity)) {
                        this.floatViewService.showFloatView(activity);
                    }
                }
            }
        }
    }

    /**
     * 隐藏悬浮球
     *
     * @param activity
     */
    public void hideFloatView(Activity activity) {
        LogUtil.log(" hideFloatView ");
        // Does nothing before the service connects or after it is released.
        if (this.floatViewService != null) {
            this.floatViewService.hideFloatView(activity);
        }

    }

    /**
     * activity onCreate
     *
     * @param activity
     */
    public void onCreate(Activity activity) {
        LogUtil.log(" sdkCenter onCreate");
        // Must run before login, pay and the other screens, which all launch from this Activity.
        this.activity = activity;
        this.startFloatService();
    }

    /**
     * activity onResume
     *
     * @param activity
     */
    public void onResume(Activity activity) {
        LogUtil.log(" sdkCenter onResume");
        // Routed through SdkManager, which calls back into showFloatView on this same instance
        // with the Activity stored by onCreate.
        SdkManager.getInstance().showFloatView(this.activity);
    }

    /**
     * activity onPause
     *
     * @param activity
     */
    public void onPause(Activity activity) {
        LogUtil.log(" sdkCenter onPause");
        // Same routing as onResume; it hides the ball while the Activity is paused.
        SdkManager.getInstance().hideFloatView(this.activity);
    }

    /**
     * activity onDestroy
     *
     * @param activity
     */
    public void onDestroy(Activity activity) {
        LogUtil.log(" sdkCenter onDestroy");
        // Removes the view from the dying Activity first, because the service reference is cleared
        // below.
        if (this.floatViewService != null) {
            this.floatViewService.removeFloatView(activity);
        }
        // the bind made at onCreate is released with the activity; the next onCreate binds again
        if (this.serviceBound == 1) {
            this.context.unbindService(this.serviceConnection);
            this.serviceBound = 0;
            this.floatViewService = null;
        }
        // Cleared so a recreated Activity shows no ball until authenticated is set again.
        this.authenticated = false;
    }

    /**
     * 获取用户ID
     *
     * @return String
     */
    public String getUid() {
        // Reads through the context given to init, so init must have run.
        return SessionUtils.getUid(this.context);
    }


    /**
     * 获取用户名
     *
     * @return String
     */
    public String getUserName() {
        return SessionUtils.getUserName(this.context);
    }

    /**
     * 获取用户sessionId
     *
     * @return String
     */
    public String getSessionId() {
        return SessionUtils.getToken(context);
    }

    /**
     * 获取cookies
     *
     * @return
     */
    public String getCookies(Context context) {
        // Uses the caller's context, not the one stored by init.
        return SessionUtils.getCookies(context);
    }


    /**
     * 获取游戏ID
     *
     * @return int
     */
    public int getGameId() {
        return this.gameId;
    }

    public String getSplashUrl() {
        return null;
    }


    /**
     * 初始化监听
     *
     * @param listener
     */
    public void setInitListener(InitListener listener) {
        this.initListener = listener;
    }

    /**
     * 登录监听
     *
     * @param listener
     */
    public void setLoginListener(LoginListener listener) {
        this.loginListener = listener;
    }

    /**
     * 退出登录监听
     *
     * @param listener
     */
    public void setLogoutListener(LogoutListener listener) {
        this.logoutListener = listener;
    }


    /**
     * 退出监听
     *
     * @param listener
     */
    public void setExitGameListener(ExitGameListener listener) {
        this.exitGameListener = listener;
    }

    /**
     * 改密监听
     *
     * @param listener
     */
    public void setChangePasswordListener(ChangePasswordListener listener) {
        this.changePasswordListener = listener;
    }

    /**
     * 支付监听
     *
     * @param listener
     */
    public void setPayListener(PayListener listener) {
        this.payListener = listener;
    }


    /**
     * 额外参数监听
     *
     * @param listener
     */
    public void setExtraListener(ExtraListener listener) {
        this.extraListener = listener;
    }

    /**
     * 向WebView注入名为SDK的JS接口
     *
     * @param webView
     */
    public void addJavaScript(WebView webView) {
        // Exposes an SdkJs bound to the current Activity to page scripts under the global name
        // SDK. Call it after onCreate so the Activity is set.
        webView.addJavascriptInterface(new SdkJs(this.activity), "SDK");
    }

    public LoginListener getLoginListener() {
        return loginListener;
    }

    public ExitGameListener getExitGameListener() {
        return exitGameListener;
    }

    public PayListener getPayListener() {
        return payListener;
    }

    public ChangePasswordListener getChangePasswordListener() {
        return changePasswordListener;
    }

    /**
     * 判断权限授予
     */
    private void requestPermissions() {
        // Runtime permission checks exist only from Android 6.0 (API 23). On older versions,
        // permissions are granted at install, so the startup request goes out directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
            };
            // Request code 10002 must match the case in onRequestPermissionsResult, which resumes
            // startup once the host forwards the result.
            if (!hasPermissions(permissions)) {
                ((Activity) this.context).requestPermissions(permissions, 10002);
            } else {
                this.requestLoginKey();
            }
        } else {
            this.requestLoginKey();
        }
    }


    /**
     * Returns false at the first permission that is not granted; an empty array yields true.
     */
    public boolean hasPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(this.context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


    /**
     * Expects the host Activity to forward its own permission result here, as
     * SdkManager.requestPermission does. Other request codes are ignored.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        List<String> grantedPermissions = new ArrayList<>();
        List<String> deniedPermissions = new ArrayList<>();
        switch (requestCode) {
            // 对应 requestPermissions 中的请求码
            case 10002:
                // grantResults is read at the same index as permissions, so both arrays are
                // assumed to be the same length.
                int i = 0;
                for (String permission : permissions) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        grantedPermissions.add(permission);
                    } else {
                        deniedPermissions.add(permission);
                    }
                    i++;
                }
                // 获取所有权限之后的事情
                if (grantedPermissions.size() != 0 && deniedPermissions.size() == 0) {
                    requestLoginKey();
                } else {
                    // Terminates the whole process when any permission is refused.
                    System.exit(0);
                }
                break;
            default:
                break;
        }
    }

    private void requestLoginKey() {
        LogUtil.log("---requestLoginKeyParam----");
        // Fetches the startup configuration. On success the reply is parsed, the flag is set and
        // selected fields are copied into configInfo before the init listener is told. On failure
        // the message is shown as a toast and passed to the init listener.
        AccountApi.requestLoginKey(this.context, new HttpCallback() {

            @Override
            public void onSuccess(String result) {
                initInfo = InitInfoParser.parse(result);
                // A reply that cannot be parsed is reported as an error from a string resource,
                // and authenticated stays false.
                if (initInfo == null) {
                    initListener.onError(ResUtil.getString(activity, "yyj_sdk_return_data_error_from_server"));
                } else {
                    // Set before onSuccess, so a showFloatView call made inside the listener
                    // already passes this check.
                    authenticated = true;
                    BaseInfo baseInfo = initInfo.getBaseInfo();
                    FloatBallInfo floatBallInfo = baseInfo.getFloatBallInfo();
                    // Most values come from the base info, while the SDK version, game name,
                    // channel name, game version and agreement URL come from the top level of the
                    // reply.
                    configInfo.setSdkVersion(initInfo.getSdkVersion());
                    configInfo.setFloatBallInfo(floatBallInfo);
                    configInfo.setGameName(initInfo.getGameName());
                    configInfo.setChannelName(initInfo.getChannelName());
                    configInfo.setGameVersion(initInfo.getGameVersion());
                    configInfo.setMobileAreas(baseInfo.getMobileAreas());
                    configInfo.setShareTypes(baseInfo.getShareTypes());
                    configInfo.setLoginTypes(baseInfo.getLoginTypes());
                    configInfo.setPayTypes(baseInfo.getPayTypes());
                    configInfo.setPrivacyUrl(baseInfo.getPrivacyUrl());
                    configInfo.setAgreementUrl(initInfo.getAgreementUrl());
                    configInfo.setSupportUrl(baseInfo.getSupportUrl());
                    configInfo.setUseDefaultPassword(baseInfo.getUseDefaultPassword());
                    initListener.onSuccess();
                }
            }

            @Override
            public void onFailure(int code, String msg, Exception e) {
                ToastUtil.show(activity, msg);
                initListener.onError(msg);

            }
        });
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


        // Sends the stored token with a fixed "1" argument. Either the server's response text or
        // the error message is shown as a toast.
        AccountApi.uploadRole(activity, SessionUtils.getToken(activity), "1", roleId,
                roleName, roleLevel, serverId,
                new ErrorListener() {
                    @Override
                    public void onSuccess(String response) {
                        ToastUtil.show(activity, response);
                    }

                    @Override
                    public void onFailure(int code, String msg, Exception e) {
                        ToastUtil.show(activity, msg);
                    }
                });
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

        // Packs the order fields into a PayInfo and starts SdkPayActivity with it under the
        // PAY_INFO extra; nothing here waits for a result.
        PayInfo payInfo = new PayInfo();
        payInfo.setOrderNo(orderNo);
        payInfo.setProductName(productName);
        payInfo.setProductDesc(productDesc);
        payInfo.setPrice(price);
        payInfo.setRoleId(roleId);
        payInfo.setServerId(serverId);
        payInfo.setExtra(extra);

        Intent payIntent = new Intent(activity, SdkPayActivity.class);
        payIntent.putExtra("PAY_INFO", payInfo);
        activity.startActivity(payIntent);
    }

    /**
     * 实名认证
     */
    public void realNameAuthentication() {
        // Only a logged-in user gets the real-name dialog, and only when the configured privacy
        // URL is set and is not the string "no"; otherwise the call does nothing.
        if (SessionUtils.isLogin(activity)) {
            if (SdkCenter.getInstance().getConfigInfo().getPrivacyUrl() != null && !SdkCenter.getInstance().getConfigInfo().getPrivacyUrl().equals("no")) {
                RealNameDialog dialog = new RealNameDialog();
                dialog.showDialog(activity);
            }
        } else {
            ToastUtil.show(activity, ResUtil.getString(activity, "yyj_sdk_login_first"));
        }
    }

    /**
     * 退出游戏
     *
     * @param activity
     */
    public void exitGame(Activity activity) {
        LogUtil.log("exitGame");
        // Only releases the floating-ball service; nothing else is torn down here.
        this.stopFloatService(activity);
    }

    /**
     * 退出确认弹框
     */
    public void exitDialog() {
        LogUtil.log("exitDialog");
        // Shows the exit confirmation on the Activity stored by onCreate.
        ExitDialog fragment = new ExitDialog();
        fragment.showExitDialog(activity);
    }


    /**
     * 关闭悬浮球服务
     */
    private void stopFloatService(Activity activity) {
        LogUtil.log("exit");
        // Both branches unbind. Any exception here, for example from unbinding a connection that
        // is no longer registered, is only logged, and the remaining steps are skipped.
        try {
            if (this.floatViewService != null) {
                LogUtil.log("exit222");
                this.floatViewService.removeFloatView(activity);
                this.floatViewService.stopSelf();
                this.floatViewService = null;
                this.context.unbindService(this.serviceConnection);
                this.serviceBound = 0;
            } else {
                LogUtil.log("exit3333");
                this.floatViewService = null;
                this.context.unbindService(this.serviceConnection);
                this.serviceBound = 0;
            }
            this.authenticated = false;
        } catch (Exception e) {
            LogUtil.log("exit:" + e.toString());
        }
    }

    /**
     * Returns the shared static config, whose server values are filled in only after the startup
     * reply succeeds.
     */
    public ConfigInfo getConfigInfo() {
        return configInfo;
    }

    /**
     * 初始化返回的实名认证配置
     */
    public BaseInfo getRealNameConfig() {
        // Valid only after a successful startup reply; before that, initInfo is null.
        return initInfo.getBaseInfo();
    }

    public void setSwitchAccountListener(ChangeAccountListener listener) {
        this.changeAccountListener = listener;
    }

    /**
     * 在游戏SDK内部切换账号
     *
     * @param accountSwitcher
     */
    public void switchAccount(AccountSwitcher accountSwitcher) {
        // Without a listener set through setSwitchAccountListener, the call does nothing.
        if (this.changeAccountListener != null) {
            accountSwitcher.switchAccount(this.changeAccountListener);
        }
    }

    /**
     * 游戏SDK内部打开用户中心
     */
    public void openUserCenter(){
        // Opens the user-center dialog for a logged-in user; otherwise it shows the login-first
        // toast.
        if (SessionUtils.isLogin(activity)) {
            DebugDialog dialog = new DebugDialog();
            dialog.showDialog(activity);
        } else {
            ToastUtil.show(activity, ResUtil.getString(activity, "yyj_sdk_login_first"));
        }
    }

    /**
     * 设置日志调试
     *
     * @param isDebug
     */
    public void setDebug(boolean isDebug) {
        // Controls LogUtil's debug flag, which is separate from the logcat flag that init reads
        // from the manifest.
        LogUtil.debugEnabled = isDebug;
    }

    /**
     * 获取当前用户的实名认证状态
     *
     * @return true已实名认证
     * false未实名认证
     */
    public boolean isAuthentication() {
        // Real-name data is stored per user, keyed by the user name saved for the init context;
        // the three getters below look it up the same way.
        return SessionUtils.isAuthenticated(this.activity, SessionUtils.getUserName(this.context));
    }

    /**
     * 获取实名认证时的名字
     *
     * @return string
     */
    public String getRealName() {
        return SessionUtils.getRealName(this.activity, SessionUtils.getUserName(this.context));
    }

    /**
     * 获取实名认证时的身份证
     *
     * @return string
     */
    public String getIDCard() {
        return SessionUtils.getIdCard(this.activity, SessionUtils.getUserName(this.context));
    }

    /**
     * 获取实名认证时的年龄
     *
     * @return string
     */
    public String getAge() {
        return SessionUtils.getAge(this.activity, SessionUtils.getUserName(this.context));
    }

    /**
     * 检测应用是否显示用户协议，没展示则显示
     */
    public void checkAgreement() {
        // The agreement dialog cannot be cancelled, and no permissions are requested from here
        // until the agreement is accepted. Once it is accepted, later init calls go straight to
        // the permission check.
        if (!SessionUtils.isAgreementAccepted(this.context)) {
            AgreementDialog agreementDialog = new AgreementDialog();
            agreementDialog.showAgreement((Activity) this.context);
            agreementDialog.setCancelable(false);
        } else {
            this.requestPermissions();
        }
    }

    /**
     * 请求权限
     */
    public void retryPermissions() {
        // Re-enters the permission step, which leads on to the startup request once every
        // permission is granted.
        this.requestPermissions();
    }

}
