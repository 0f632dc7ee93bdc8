/*
 * Drives the login, register, reset-password, social sign-in, real-name and role-upload flows from
 * the game's activity under Robolectric, typing into dialog fields and clicking views looked up by
 * resource name. Each test starts the game first, then checks toasts, the listener events
 * collected in events, and the session values sdk exposes. Toasts from checks made before any
 * request are asserted at once; anything that needs a server answer is awaited with waitUntil,
 * because that answer arrives later. Some tests call AccountApi directly to set up server-side
 * state without going through the screens.
 */
package com.cy.yyjia.sdk;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cy.yyjia.sdk.activity.LoginActivity;
import com.cy.yyjia.sdk.config.GlobalConfig;
import com.cy.yyjia.sdk.dialog.AccountDialog;
import com.cy.yyjia.sdk.dialog.DebugDialog;
import com.cy.yyjia.sdk.dialog.OneKeyRegisterDialog;
import com.cy.yyjia.sdk.dialog.PhoneRegisterDialog;
import com.cy.yyjia.sdk.dialog.RealNameDialog;
import com.cy.yyjia.sdk.dialog.RegisterDialog;
import com.cy.yyjia.sdk.dialog.ResetPasswordDialog;
import com.cy.yyjia.sdk.manager.AccountApi;
import com.cy.yyjia.sdk.manager.SessionUtils;
import com.cy.yyjia.sdk.social.SocialLoginActivity;
import com.cy.yyjia.sdk.utils.AppUtil;
import com.cy.yyjia.sdk.utils.LogUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login page and the account screens, from SdkManager.login() against the stand-in server. */
public class AccountTest extends GameTestSupport {

    @Test
    public void accountLoginStoresTheSession() {
        startGame();
        String name = logInNewAccount();

        // A full login fills every session value the game reads: uid, name, a 32-character session
        // id, the game id and URL, and the float-ball config.
        assertFalse(sdk.getUid().isEmpty());
        assertEquals(name, sdk.getUserName());
        assertEquals(32, sdk.getSessionId().length());
        // Cookies are name=value pairs, each ending in ";&", which is the form AppUtil.syncCookies
        // splits before writing them to web pages; the trailing separator is part of the check.
        assertTrue(sdk.getCookies(game).contains("yyj_auth=" + sdk.getSessionId() + ";&"));
        assertEquals(5144, sdk.getGameId());
        assertEquals("http://127.0.0.1:18080/index.php?ac=play&id=5144", sdk.getGameUrl());
        assertEquals("yes", sdk.getConfigInfo().getFloatBallInfo().getShow());
        // setDebug sets LogUtil.debugEnabled, which enables logging whatever logcatEnabled holds.
        sdk.setDebug(true);
        assertTrue(LogUtil.debugEnabled);
    }

    @Test
    public void loginChecksFieldsAndShowsServerRefusal() {
        startGame();
        String name = newAccountName();
        // The account exists, so the incorrect password below is refused by the server rather than
        // by the local checks.
        registerOnServer(name, "pass1234");
        LoginActivity login = openLoginPage();
        AccountDialog page = dialog(login, AccountDialog.class);

        // Empty fields are caught before any request, account first; each toast is asserted
        // without waiting.
        type(page, "et_account", "");
        click(page, "btn_login");
        assertEquals(string("yyj_sdk_common_account_input_tip"), toast());
        type(page, "et_account", name);
        type(page, "et_password", "");
        click(page, "btn_login");
        assertEquals(string("yyj_sdk_input_password"), toast());

        type(page, "et_password", "wrong123");
        click(page, "btn_login");
        // A server refusal reaches the login listener as onError with the server's message and is
        // toasted as well; the login page stays open for another try.
        waitUntil(() -> events.contains("login.onError:账号或密码错误"));
        assertEquals("账号或密码错误", toast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void accountRegisterChecksEachFieldThenFillsLoginPage() {
        startGame();
        LoginActivity login = openLoginPage();
        click(dialog(login, AccountDialog.class), "tv_register_now");
        RegisterDialog register = dialog(login, RegisterDialog.class);
        String name = newAccountName();
        // Each row holds account, password, repeat password and the string resource expected as a
        // toast. Each row passes every check before the one it targets: "1bad" fails because an
        // account must start with a letter (AppUtil.isValidAccount), and "ab" is shorter than the
        // six characters the password rule needs.
        String[][] cases = {
                {"1bad", "", "", "yyj_sdk_common_account_input_tip"},
                {name, "", "", "yyj_sdk_input_password"},
                {name, "ab", "", "yyj_sdk_password_input_tip"},
                {name, "pass1234", "", "yyj_sdk_confirm_new_password"},
                {name, "pass1234", "ab", "yyj_sdk_password_input_tip"},
                {name, "pass1234", "pass4321", "yyj_sdk_password_different"}};
        for (String[] c : cases) {
            type(register, "et_account", c[0]);
            type(register, "et_password", c[1]);
            type(register, "et_repeat_password", c[2]);
            click(register, "btn_enter_game");
            // The resource name is the assertion message, so a failure shows which row failed.
            assertEquals(c[3], string(c[3]), toast());
        }

        click(register, "btn_save_screen");
        assertEquals(string("yyj_sdk_save_screen_success"), toast());
        // The file check matches the name pattern AppUtil.saveBitmap uses: yyj_sdk_, a timestamp,
        // then .png.
        assertTrue(new File(GlobalConfig.storageDir).list((dir, file) -> file.startsWith("yyj_sdk_") && file.endsWith(".png")).length > 0);

        // Only the repeat field changes; the account and password from the last row stay, so this
        // submission passes every check and reaches the server.
        type(register, "et_repeat_password", "pass1234");
        click(register, "btn_enter_game");
        waitUntil(() -> string("yyj_sdk_register_success").equals(toast()));
        // After success the account page comes back with the new account and password filled in.
        AccountDialog page = dialog(login, AccountDialog.class);
        assertEquals(name, ((EditText) view(page, "et_account")).getText().toString());
        assertEquals("pass1234", ((EditText) view(page, "et_password")).getText().toString());
    }

    @Test
    public void phoneRegisterWithCodeAndAgreement() {
        startGame();
        LoginActivity login = openLoginPage();
        click(dialog(login, AccountDialog.class), "tv_change_tel_register");
        PhoneRegisterDialog register = dialog(login, PhoneRegisterDialog.class);
        assertEquals("+86", ((TextView) view(register, "tv_area")).getText().toString());
        ListView areas = view(register, "lv_area_list");
        assertEquals(4, areas.getAdapter().getCount());
        areas.performItemClick(null, 1, 1);
        assertEquals("+852", ((TextView) view(register, "tv_area")).getText().toString());

        click(register, "btn_send_code");
        // A code request with an empty phone is refused locally.
        assertEquals(string("yyj_sdk_phone_is_empty"), toast());
        String phone = newPhone();
        type(register, "et_tel", phone);
        click(register, "btn_send_code");
        waitUntil(() -> "验证码已发送".equals(toast()));
        // The code is read back by phone and purpose; appending a digit makes an incorrect code
        // for the server to refuse later.
        String code = smsCode(phone, "reg");
        type(register, "et_identifying_code", code + "0");
        type(register, "et_password", "pass1234");
        click(register, "btn_register");
        // The agreement is checked before the code: with the box unticked the refusal toast comes
        // at once, without a request.
        assertEquals(string("yyj_sdk_please_consent_to_registration_agreement"), toast());

        click(register, "iv_read_agreement");
        click(register, "btn_register");
        waitUntil(() -> "验证码错误".equals(toast()));
        type(register, "et_identifying_code", code);
        click(register, "btn_register");
        waitUntil(() -> string("yyj_sdk_register_success").equals(toast()));
        // A phone registration fills the account field with the phone number.
        assertEquals(phone, ((EditText) view(dialog(login, AccountDialog.class), "et_account")).getText().toString());
    }

    @Test
    public void oneKeyRegisterTakesServerNameThenOpensLoginPage() {
        startGame();
        LoginActivity login = openLoginPage();
        click(dialog(login, AccountDialog.class), "btn_register");
        OneKeyRegisterDialog register = dialog(login, OneKeyRegisterDialog.class);
        EditText name = view(register, "et_user_name");
        // The user name comes from the server, so the test waits for it; the password is filled in
        // locally and must meet the password rule, as AppUtil.randomPassword's eight letters and
        // digits always do.
        waitUntil(() -> name.getText().length() > 0);
        String password = ((EditText) view(register, "et_password")).getText().toString();
        assertTrue(password, AppUtil.isValidPassword(password) && !password.equals("123456"));
        String userName = name.getText().toString();

        click(register, "iv_read_agreement");
        click(register, "btn_register");
        // This registration closes the login page instead of returning to the account page; the
        // next LoginActivity opens with the new name, and the prefilled password must work for a
        // real login.
        waitUntil(login::isFinishing);
        LoginActivity again = (LoginActivity) startNext(game);
        assertEquals(userName, ((EditText) view(dialog(again, AccountDialog.class), "et_account")).getText().toString());
        logIn(userName, password, again);
    }

    @Test
    public void resetPasswordWithCodeThenLoginPage() {
        startGame();
        String phone = newPhone();
        // The phone account is created through AccountApi directly: a code with purpose reg, then
        // registration of type phone.
        AccountApi.sendSmsCode(app, "86", phone, "reg", new Reply());
        registerOnServer(phone, "pass1234", smsCode(phone, "reg"), "phone");
        LoginActivity login = openLoginPage();
        click(dialog(login, AccountDialog.class), "tv_forget_password");
        ResetPasswordDialog reset = dialog(login, ResetPasswordDialog.class);

        // The contact link starts an activity whose url extra is the support URL from the config.
        click(reset, "tv_contact");
        assertEquals(sdk.getConfigInfo().getSupportUrl(),
                shadowOf(login).getNextStartedActivity().getStringExtra("url"));

        type(reset, "et_tel", phone);
        click(reset, "btn_send_code");
        waitUntil(() -> string("yyj_sdk_send_identifying_code_success").equals(toast()));
        // Reset codes use the purpose lostPasswd, separate from registration codes.
        type(reset, "et_identifying_code", smsCode(phone, "lostPasswd"));
        type(reset, "et_password", "newpass99");
        click(reset, "btn_save");
        waitUntil(() -> string("yyj_sdk_reset_password_success").equals(toast()));
        // Success closes this login page and opens a new LoginActivity.
        assertTrue(login.isFinishing());
        assertTrue(startNext(game) instanceof LoginActivity);

        // Reply.result stays null until the answer comes; a direct login with the new password
        // must answer with ok.
        Reply reply = new Reply();
        AccountApi.login(app, phone, "newpass99", reply);
        waitUntil(() -> reply.result != null);
        assertTrue(reply.result, reply.result.startsWith("ok"));
    }

    @Test
    public void qqSignInThroughStandInScreen() {
        startGame();
        LoginActivity login = openLoginPage();
        AccountDialog page = dialog(login, AccountDialog.class);
        assertEquals(View.VISIBLE, view(page, "ll_qq_login").getVisibility());
        click(page, "ll_qq_login");

        // The sign-in option starts a separate activity for a result with request code 1000; the
        // test builds that activity from the same intent and hands its result back to the login
        // page.
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(1000, request.requestCode);
        SocialLoginActivity signIn = Robolectric.buildActivity(SocialLoginActivity.class, request.intent).setup().get();
        ViewGroup screen = (ViewGroup) ((ViewGroup) signIn.findViewById(android.R.id.content)).getChildAt(0);
        // Clicking the second child of the sign-in screen's root produces the result that is
        // passed back.
        screen.getChildAt(1).performClick();
        shadowOf(login).receiveResult(request.intent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());

        waitUntil(() -> events.contains("login.onSuccess"));
        // The signed-in name starts with qq_ and has its own session.
        assertTrue(sdk.getUserName().startsWith("qq_"));
        assertFalse(sdk.getSessionId().isEmpty());

        // an answer without a uid closes the login page
        LoginActivity again = openLoginPage();
        shadowOf(again).callOnActivityResult(1000, Activity.RESULT_OK, new Intent().putExtra("action", "onComplete").putExtra("loginWay", "qq"));
        assertTrue(again.isFinishing());
    }

    @Test
    public void logoutClearsSessionAndOpensLoginPage() {
        startGame();
        logInNewAccount();
        // Logout empties the session id and uid, clears the stored login and reopens the login
        // page, reporting through the logout listener.
        sdk.logout();
        assertTrue(events.contains("logout.onSuccess"));
        assertEquals("", sdk.getSessionId());
        assertEquals("", sdk.getUid());
        assertFalse(SessionUtils.isLogin(app));
        assertTrue(startNext(game) instanceof LoginActivity);
    }

    @Test
    public void realNameVerification() {
        startGame();
        // Without a login, realNameAuthentication only toasts, and the toast is asserted without
        // waiting.
        sdk.realNameAuthentication();
        assertEquals(string("yyj_sdk_login_first"), toast());

        logInNewAccount();
        sdk.realNameAuthentication();
        RealNameDialog dialog = dialog(game, RealNameDialog.class);
        // An empty name and an empty ID are refused locally, in that order.
        click(dialog, "btn_submit");
        assertEquals(string("yyj_sdk_input_name"), toast());
        type(dialog, "et_user_name", "张三");
        click(dialog, "btn_submit");
        assertEquals(string("yyj_sdk_id_card"), toast());
        // An ID number whose eight-digit yyyyMMdd date part is one year ahead is sent and refused
        // by the server, and the flag stays false.
        type(dialog, "et_id_num", "110101" + LocalDate.now().plusYears(1).format(DateTimeFormatter.BASIC_ISO_DATE) + "0011");
        click(dialog, "btn_submit");
        waitUntil(() -> "身份证号码不正确".equals(toast()));
        assertFalse(sdk.isAuthentication());
        type(dialog, "et_id_num", "11010119900307001X");
        click(dialog, "btn_submit");
        // Once the ID is accepted, the SDK reports the name, the ID and the age, whole years from
        // the date the test gives up to today, via Period.between.
        waitUntil(() -> string("yyj_sdk_verify_successful").equals(toast()));

        assertTrue(sdk.isAuthentication());
        assertEquals("张三", sdk.getRealName());
        assertEquals("11010119900307001X", sdk.getIDCard());
        assertEquals(String.valueOf(Period.between(LocalDate.of(1990, 3, 7), LocalDate.now()).getYears()), sdk.getAge());
    }

    @Test
    public void loginStoresTheServersRealNameValuesUnderTheUser() {
        startGame();
        String name = logInNewAccount();
        Reply reply = new Reply();
        // A verification sent through AccountApi directly leaves the SDK's in-memory state
        // unchanged, so isAuthentication stays false until the next login stores the server's
        // real-name values under the user.
        AccountApi.realNameVerify(app, sdk.getSessionId(), "李四", "110101200001010018", reply);
        waitUntil(() -> reply.result != null);
        assertFalse(sdk.isAuthentication());

        sdk.logout();
        logIn(name, "pass1234", (LoginActivity) startNext(game));
        assertTrue(sdk.isAuthentication());
        assertEquals("李四", sdk.getRealName());
        assertEquals("110101200001010018", sdk.getIDCard());
    }

    @Test
    public void userCentreListsSessionValues() {
        startGame();
        // sdk.test() needs a login; after one, it shows a DebugDialog listing user name, UID and
        // session, each on its own line.
        sdk.test();
        assertEquals(string("yyj_sdk_login_first"), toast());

        String name = logInNewAccount();
        sdk.test();
        String content = ((TextView) view(dialog(game, DebugDialog.class), "tv_content")).getText().toString();
        // The content is the assertion message, so a failure shows the whole text.
        assertTrue(content, content.contains("用户名：" + name + "\n"));
        assertTrue(content, content.contains("UID：" + sdk.getUid() + "\n"));
        assertTrue(content, content.contains("AUTH：" + sdk.getSessionId() + "\n"));
    }

    @Test
    public void uploadRoleShowsServerReply() {
        startGame();
        // Both the refusal before login and the success after it arrive later, so each toast is
        // awaited, unlike the immediate login-first toast in realNameVerification.
        sdk.uploadRole("r1", "hero", "10", "s1");
        waitUntil(() -> "请先登录".equals(toast()));

        logInNewAccount();
        sdk.uploadRole("r1", "hero", "10", "s1");
        waitUntil(() -> "角色信息上传成功".equals(toast()));
    }
}
