package com.cy.yyjia.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.cy.yyjia.mobilegameh5.sdk5144.MainActivity;
import com.cy.yyjia.sdk.activity.LoginActivity;
import com.cy.yyjia.sdk.center.SdkManager;
import com.cy.yyjia.sdk.dialog.AccountDialog;
import com.cy.yyjia.sdk.floatball.FloatViewService;
import com.cy.yyjia.sdk.http.callback.ErrorListener;
import com.cy.yyjia.sdk.listener.ExitGameListener;
import com.cy.yyjia.sdk.listener.InitListener;
import com.cy.yyjia.sdk.listener.LoginListener;
import com.cy.yyjia.sdk.listener.LogoutListener;
import com.cy.yyjia.sdk.manager.AccountApi;
import com.cy.yyjia.sdk.manager.SessionUtils;
import com.cy.yyjia.sdk.utils.ResUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the game shell (MainActivity) under Robolectric against the platform stand-in server,
 * as a player would: screens are found by what they show and driven by clicks.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestSupport {
    protected static final Random RANDOM = new Random();
    protected final SdkManager sdk = SdkManager.getInstance();
    protected final Application app = RuntimeEnvironment.getApplication();
    /** listener calls, in order, as "init.onSuccess", "login.onError:msg", ... */
    protected final List<String> events = new ArrayList<>();
    protected MainActivity game;

    @Before
    public void setUpDevice() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // the system hands the bound float-ball service to whoever binds it
        Intent intent = new Intent(app, FloatViewService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, FloatViewService.class),
                Robolectric.setupService(FloatViewService.class).onBind(intent));
    }

    @After
    public void exitGame() {
        if (game != null) {
            sdk.exitGame(game);
        }
    }

    /** a later run: the agreement was accepted before; waits for the init reply */
    protected MainActivity startGame() {
        SessionUtils.setAgreementAccepted(app, true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        game = controller.get();
        recordListeners();
        waitUntil(() -> sdk.getConfigInfo().getFloatBallInfo() != null);
        // the shell may have opened the login page already, if the reply came during setup
        while (shadowOf(game).getNextStartedActivity() != null) {
        }
        return game;
    }

    /** replaces the shell's listeners by ones that write down each call */
    protected void recordListeners() {
        sdk.setInitListener(new InitListener() {
            public void onSuccess() { events.add("init.onSuccess"); }
            public void onError(String msg) { events.add("init.onError:" + msg); }
        });
        sdk.setLoginListener(new LoginListener() {
            public void onSuccess() { events.add("login.onSuccess"); }
            public void onError(String msg) { events.add("login.onError:" + msg); }
        });
        sdk.setLogoutListener(new LogoutListener() {
            public void onSuccess() { events.add("logout.onSuccess"); }
        });
        sdk.setExitGameListener(new ExitGameListener() {
            public void onSuccess() { events.add("exit.onSuccess"); }
            public void onCancel() { events.add("exit.onCancel"); }
        });
    }

    /** opens the login page from the game and returns its activity */
    protected LoginActivity openLoginPage() {
        sdk.login();
        return (LoginActivity) startNext(game);
    }

    /** builds the activity that the given one started last */
    protected Activity startNext(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** registers a fresh account on the server and logs in with it through the login page */
    protected String logInNewAccount() {
        return logInNewAccount(null);
    }

    /** the same, on the login page given, or on one opened from the game */
    protected String logInNewAccount(LoginActivity shown) {
        String name = newAccountName();
        registerOnServer(name, "pass1234");
        logIn(name, "pass1234", shown != null ? shown : openLoginPage());
        return name;
    }

    protected void logIn(String name, String password, LoginActivity login) {
        AccountDialog page = dialog(login, AccountDialog.class);
        type(page, "et_account", name);
        type(page, "et_password", password);
        click(page, "btn_login");
        waitUntil(() -> SessionUtils.isLogin(app) && login.isFinishing());
    }

    protected void registerOnServer(String name, String password) {
        registerOnServer(name, password, "", "account");
    }

    protected void registerOnServer(String name, String password, String code, String type) {
        Reply reply = new Reply();
        AccountApi.register(app, name, password, code, type, "", "", reply);
        waitUntil(() -> reply.result != null);
        assertTrue(reply.result, reply.result.startsWith("ok"));
    }

    /** writes down what a request answered: "ok" and the server's message, or the server's message */
    static class Reply implements ErrorListener {
        volatile String result;

        public void onSuccess(String msg) { result = "ok" + msg; }

        public void onFailure(int code, String msg, Exception e) { result = msg; }
    }

    protected static String newAccountName() {
        return "t" + Long.toString(Math.abs(RANDOM.nextLong()), 36).substring(0, 9);
    }

    protected static String newPhone() {
        return "139" + (10000000 + RANDOM.nextInt(89999999));
    }

    /** the verification code that the stand-in server printed for this phone */
    protected static String smsCode(String phone, String type) {
        Pattern line = Pattern.compile(" " + phone + " " + type + " code (\\d+)");
        String[] code = new String[1];
        waitUntil(() -> {
            Matcher m = line.matcher(new String(Files.readAllBytes(Paths.get("/tmp/yyjia-platform-server.log")), StandardCharsets.UTF_8));
            while (m.find()) {
                code[0] = m.group(1);
            }
            return code[0] != null;
        });
        return code[0];
    }

    /** the dialog of this type that the activity shows */
    @SuppressWarnings("unchecked")
    protected static <T extends DialogFragment> T dialog(Activity activity, Class<T> type) {
        idle();
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded()) {
                return (T) fragment;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    protected static <T extends View> T view(DialogFragment dialog, String id) {
        return (T) dialog.getDialog().findViewById(ResUtil.getId(dialog.getActivity(), id));
    }

    protected static void type(DialogFragment dialog, String id, String text) {
        ((TextView) view(dialog, id)).setText(text);
    }

    protected static void click(DialogFragment dialog, String id) {
        view(dialog, id).performClick();
        idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String string(String name) {
        return ResUtil.getString(RuntimeEnvironment.getApplication(), name);
    }

    protected static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** runs the main looper until the condition holds; network replies arrive from other threads */
    protected static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("timed out");
    }
}
