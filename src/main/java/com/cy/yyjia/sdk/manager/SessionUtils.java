/*
 * Static wrapper around two private SharedPreferences files. One holds the session, the agreement
 * flag and per-user details; the other maps each recorded user name to its password. Every write
 * opens its own editor and calls apply, so later reads see the change at once while the disk write
 * happens in the background. String reads default to "" and boolean reads to false, so a value
 * that was never saved reads the same as an empty or false one. Per-user keys join a fixed prefix
 * with the user name: "age_" plus "player1" gives "age_player1".
 */
package com.cy.yyjia.sdk.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 登录会话与用户信息，保存在 SharedPreferences；按用户区分的值以用户名为键
 */
public class SessionUtils {
    private static final String PREFS = "yyj_sdk_session";
    /**
     * Kept apart from PREFS, so its keys, which are raw user names, cannot clash with session keys
     * such as "token".
     */
    private static final String ACCOUNT_PREFS = "yyj_sdk_accounts";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    private static void put(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    private static String get(Context context, String key) {
        // A missing key comes back as "", never null.
        return prefs(context).getString(key, "");
    }

    public static boolean isAgreementAccepted(Context context) {
        return prefs(context).getBoolean("agreement_accepted", false);
    }

    public static void setAgreementAccepted(Context context, boolean accepted) {
        put(context, "agreement_accepted", accepted);
    }

    public static boolean isLogin(Context context) {
        return prefs(context).getBoolean("login_state", false);
    }

    public static void setLoginState(Context context, boolean login) {
        put(context, "login_state", login);
    }

    public static void setAutoLogin(Context context, boolean autoLogin) {
        put(context, "auto_login", autoLogin);
    }

    /**
     * 会话token，即登录返回的auth cookie
     */
    public static String getToken(Context context) {
        return get(context, "token");
    }

    public static void saveToken(Context context, String token) {
        put(context, "token", token);
    }

    public static String getCookies(Context context) {
        return get(context, "cookies");
    }

    public static void saveCookies(Context context, String cookies) {
        put(context, "cookies", cookies);
    }

    public static String getUid(Context context) {
        return get(context, "uid");
    }

    public static void saveUid(Context context, String uid) {
        put(context, "uid", uid);
    }

    public static String getUserName(Context context) {
        return get(context, "user_name");
    }

    public static void saveUserName(Context context, String userName) {
        put(context, "user_name", userName);
    }

    public static String getPassword(Context context) {
        return get(context, "password");
    }

    public static void savePassword(Context context, String password) {
        put(context, "password", password);
    }

    /**
     * 登录过的账号记录
     */
    public static void saveAccountRecord(Context context, String userName, String password) {
        // Saving a user name again overwrites its earlier password, so the file keeps one entry
        // per name.
        context.getSharedPreferences(ACCOUNT_PREFS, Context.MODE_PRIVATE).edit().putString(userName, password).apply();
    }

    public static boolean getBindPhoneStatus(Context context, String userName) {
        // The key is built from the name passed in, so an empty user name gives the key
        // "phone_bound_", which every nameless call shares.
        return prefs(context).getBoolean("phone_bound_" + userName, false);
    }

    public static void setPhoneBound(Context context, boolean bound, String userName) {
        put(context, "phone_bound_" + userName, bound);
    }

    public static boolean isAuthenticated(Context context, String userName) {
        return prefs(context).getBoolean("real_name_verified_" + userName, false);
    }

    public static void setRealNameVerified(Context context, boolean verified, String userName) {
        // The verified flag is stored per user, so one account's flag does not carry over to
        // another as long as callers pass the current name.
        put(context, "real_name_verified_" + userName, verified);
    }

    public static String getRealName(Context context, String userName) {
        return get(context, "real_name_" + userName);
    }

    public static void saveRealName(Context context, String realName, String userName) {
        put(context, "real_name_" + userName, realName);
    }

    public static String getIdCard(Context context, String userName) {
        return get(context, "id_card_" + userName);
    }

    public static void saveIdCard(Context context, String idCard, String userName) {
        put(context, "id_card_" + userName, idCard);
    }

    public static String getAge(Context context, String userName) {
        return get(context, "age_" + userName);
    }

    public static void saveAge(Context context, String age, String userName) {
        put(context, "age_" + userName, age);
    }

    public static void saveBirthday(Context context, String birthday, String userName) {
        put(context, "birthday_" + userName, birthday);
    }
}
