/*
 * Static helpers for number and manifest parsing, clearing the session and syncing cookies into
 * web pages, routing links out of those pages, account and password rules, random passwords,
 * saving view snapshots as PNG files, and dp-to-pixel conversion. The helpers keep no state of
 * their own; the cookie helpers act on the WebView library's shared CookieManager.
 */
package com.cy.yyjia.sdk.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import com.cy.yyjia.sdk.config.GlobalConfig;
import com.cy.yyjia.sdk.manager.SessionUtils;
import com.tencent.smtt.sdk.CookieManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;

public class AppUtil {

    public static int parseInt(Object value) {
        try {
            // String.valueOf turns null into "null", which fails to parse, so null gives 0; " 42 "
            // trims to 42, and "4.2" gives 0.
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 读取清单文件 meta-data 的值
     */
    public static String getMetaValue(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData.get(key);
            // Any meta-data type is returned as text: an integer value 1 comes back as "1", and a
            // missing key gives "".
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 清除登录信息：用户ID、自动登录和网页的cookies；账号和密码保留用于登录页回填
     */
    public static void clearLoginInfo(Context context) {
        SessionUtils.saveUid(context, "");
        SessionUtils.setAutoLogin(context, false);
        // Removing every cookie also drops the session cookie that syncCookies wrote, so web pages
        // lose the login too.
        CookieManager.getInstance().removeAllCookie();
    }

    /**
     * 把 "name=value;&name2=value2;&" 形式的cookies写入网页
     */
    public static void syncCookies(Context context, String url, String cookies) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (cookies != null) {
            // "a=1;&b=2;&" splits into "a=1" and "b=2", because split drops trailing empty
            // strings; a leading separator leaves an empty first piece, which the check below
            // skips.
            for (String cookie : cookies.split(";&")) {
                if (!cookie.isEmpty()) {
                    cookieManager.setCookie(url, cookie);
                }
            }
        }
        // flush pushes the cookies to storage.
        cookieManager.flush();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * SDK打开的网页里，链接不在这个网页的主机上时交给系统去打开，不在带SDK JS接口的网页里加载
     *
     * @return 链接是否已交给系统
     */
    public static boolean openOutside(Context context, String url, String pageUrl) {
        if (isSameHost(url, pageUrl)) {
            // Same host: false lets the WebView load the link itself.
            return false;
        }
        try {
            openUrl(context, url);
        } catch (ActivityNotFoundException e) {
            LogUtil.error("openOutside " + e);
        }
        // Returns true even when no activity could open the link, so the WebView still does not
        // load it.
        return true;
    }

    public static boolean isSameHost(String url, String pageUrl) {
        String host = Uri.parse(url).getHost();
        // A URL without a host, or with a different host, counts as outside.
        return host != null && host.equals(Uri.parse(pageUrl).getHost());
    }

    /**
     * 一键注册预填的密码：8位随机字母数字，符合密码规则
     */
    public static String randomPassword() {
        // 32 lowercase letters and digits, drawn 8 times, give 32^8 = 2^40 possible passwords,
        // each of which passes isValidPassword.
        String chars = "abcdefghijkmnpqrstuvwxyz23456789";
        SecureRandom random = new SecureRandom();
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            password.append(chars.charAt(random.nextInt(chars.length())));
        }
        return password.toString();
    }

    /**
     * 账号：字母开头，6-16位字母、数字或下划线
     */
    public static boolean isValidAccount(String account) {
        // One letter plus 5 to 15 more characters gives 6 to 16 in all; "1bad" fails on its first
        // character; account must not be null.
        return account.matches("[A-Za-z][A-Za-z0-9_]{5,15}");
    }

    /**
     * 密码：6-16位字母或数字
     */
    public static boolean isValidPassword(String password) {
        return password.matches("[A-Za-z0-9]{6,16}");
    }

    /**
     * 把图片保存到SD卡根路径
     */
    public static void saveBitmap(Context context, Bitmap bitmap) {
        File file = new File(GlobalConfig.storageDir, "yyj_sdk_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A write failure is only logged; nothing is returned to the caller.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            LogUtil.error("saveBitmap " + e);
        }
    }

    public static Bitmap getViewBitmap(View view) {
        // createBitmap rejects a zero width or height, so a view not yet laid out gives a blank
        // 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
