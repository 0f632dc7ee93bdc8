/*
 * Covers the float ball the SDK adds over the game's activity once a user is logged in: showing
 * and hiding it through the lifecycle calls, one ball per activity, tapping to open its menu,
 * dragging it to snap to an edge, the web pages its items open, switching account and the exit
 * dialog. Touches are built as MotionEvents and fed straight to the ball's onTouch, and views are
 * found by resource name through ResUtil. Web pages are checked through the WebView's shadow: the
 * URL loaded, the session cookie and how its WebViewClient routes links.
 */
package com.cy.yyjia.sdk;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;

import com.cy.yyjia.sdk.activity.LoginActivity;
import com.cy.yyjia.sdk.activity.WebViewActivity;
import com.cy.yyjia.sdk.dialog.ExitDialog;
import com.cy.yyjia.sdk.dialog.WebViewDialog;
import com.cy.yyjia.sdk.floatball.FloatBall;
import com.cy.yyjia.sdk.js.SdkJs;
import com.cy.yyjia.sdk.listener.ChangeAccountListener;
import com.cy.yyjia.sdk.listener.ChangePasswordListener;
import com.cy.yyjia.sdk.manager.SessionUtils;
import com.cy.yyjia.sdk.utils.ResUtil;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Float ball, its menu pages, switch account and exit, from the game's activity. */
public class FloatBallTest extends GameTestSupport {

    private FloatBall showBall() {
        // The ball needs a logged-in user and onResume; FloatBall.getInstance then returns the
        // ball for that activity.
        startGame();
        logInNewAccount();
        sdk.onResume(game);
        return FloatBall.getInstance(game);
    }

    private View part(FloatBall ball, String id) {
        return ball.findViewById(ResUtil.getId(game, id));
    }

    private void touch(FloatBall ball, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both the current uptime; the event goes to onTouch with the
        // ball's inner view, without passing through the window.
        ball.onTouch(part(ball, "fl_float_view"), MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** a tap on the ball: touch down and up, then the click */
    private ViewGroup openMenu(FloatBall ball) {
        // Down and up at one point move nothing, so only the click that follows acts, toggling the
        // menu.
        touch(ball, MotionEvent.ACTION_DOWN, 5, 300);
        touch(ball, MotionEvent.ACTION_UP, 5, 300);
        part(ball, "fl_float_view").performClick();
        ViewGroup menuLayout = (ViewGroup) part(ball, "ll_menu");
        if (menuLayout.getVisibility() != View.VISIBLE) {
            // an item click hides only the bar and leaves the menu open, so this tap closed it: tap again
            part(ball, "fl_float_view").performClick();
        }
        assertEquals(View.VISIBLE, menuLayout.getVisibility());
        // The menu's first child is the item bar; each item carries a string tag that item() looks
        // up.
        return (ViewGroup) menuLayout.getChildAt(0);
    }

    private View item(ViewGroup menu, String tag) {
        return menu.findViewWithTag(tag);
    }

    @Test
    public void ballShowsHidesAndIsRemovedWithTheActivity() {
        FloatBall ball = showBall();
        assertEquals(View.VISIBLE, ball.getVisibility());
        // onPause and hideFloatView only hide the ball; it stays attached to the window until
        // onDestroy removes it.
        sdk.onPause(game);
        assertEquals(View.GONE, ball.getVisibility());
        sdk.showFloatView(game);
        assertEquals(View.VISIBLE, ball.getVisibility());
        sdk.hideFloatView(game);
        assertEquals(View.GONE, ball.getVisibility());
        idle();
        assertTrue(ball.isAttachedToWindow());
        sdk.onDestroy(game);
        idle();
        assertFalse(ball.isAttachedToWindow());
    }

    @Test
    public void laterActivityGetsItsOwnBall() {
        FloatBall first = showBall();
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        // A second activity passed to onCreate and onResume gets a new ball bound to that
        // activity.
        sdk.onCreate(other);
        sdk.onResume(other);
        FloatBall second = FloatBall.getInstance(other);
        assertNotSame(first, second);
        assertSame(other, second.getContext());
        assertEquals(View.VISIBLE, second.getVisibility());
    }

    @Test
    public void tapOpensMenuAndDragSnapsToNearerEdge() {
        FloatBall ball = showBall();
        ViewGroup menu = openMenu(ball);
        List<Object> tags = new ArrayList<>();
        for (int i = 0; i < menu.getChildCount(); i++) {
            tags.add(menu.getChildAt(i).getTag());
        }
        assertEquals(Arrays.asList("float_game_gift", "float_pay_log", "float_personal_news",
                "float_customer_service", "float_personal_center", "float_logout"), tags);

        // Dragging past half the screen width moves params.x with the finger, and release snaps it
        // to the right edge; on a 480-pixel-wide screen, moving to 460 leaves x between 240 and
        // 480, and release sets it to 480. Dragging back to 60 and releasing snaps it to 0.
        int width = game.getResources().getDisplayMetrics().widthPixels;
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) ball.getLayoutParams();
        touch(ball, MotionEvent.ACTION_DOWN, 5, 300);
        touch(ball, MotionEvent.ACTION_MOVE, width - 20, 200);
        assertTrue(params.x > width / 2 && params.x < width);
        touch(ball, MotionEvent.ACTION_UP, width - 20, 200);
        assertEquals(width, params.x);
        touch(ball, MotionEvent.ACTION_DOWN, width - 20, 200);
        touch(ball, MotionEvent.ACTION_MOVE, 60, 200);
        touch(ball, MotionEvent.ACTION_UP, 60, 200);
        assertEquals(0, params.x);
    }

    @Test
    public void menuPageOpensInActivityWithCookiesAndLogsOutOnRequest() {
        FloatBall ball = showBall();
        // This listener is set so that the logout link below can be seen to fire it as well.
        sdk.setChangePasswordListener(new ChangePasswordListener() {
            public void onSuccess() { events.add("password.onSuccess"); }
        });
        item(openMenu(ball), "float_game_gift").performClick();

        WebViewActivity page = (WebViewActivity) startNext(game);
        String url = sdk.getConfigInfo().getFloatBallInfo().getGiftUrl();
        // The WebView library's view is unwrapped to the platform WebView so its Robolectric
        // shadow can be read.
        android.webkit.WebView web = (android.webkit.WebView) ((WebView) page.findViewById(ResUtil.getId(page, "web_view"))).getView();
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The session cookie is present for the page URL.
        assertTrue(CookieManager.getInstance().getCookie(url).contains("yyj_auth=" + sdk.getSessionId()));

        // a link to another site goes to the browser, not into the page with the SDK bridge
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.org/news"));
        assertEquals("https://example.org/news", shadowOf(page).getNextStartedActivity().getDataString());
        // A link on the page's own host returns false, so the WebView loads it itself.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url + "&page=2"));

        // A same-host URL with op=logout is caught by the client: it logs out, fires the
        // change-password listener and finishes the page.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url + "&op=logout");
        idle();
        assertTrue(events.contains("logout.onSuccess"));
        assertTrue(events.contains("password.onSuccess"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void backClosesMenuPage() {
        FloatBall ball = showBall();
        item(openMenu(ball), "float_personal_news").performClick();
        WebViewActivity page = (WebViewActivity) startNext(game);
        // Back on this page finishes the activity.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }

    @Test
    public void menuPageOpensInDialogInLandscapeAndClosesOnLogout() {
        FloatBall ball = showBall();
        // In landscape the menu opens pages in a WebViewDialog on the game's activity instead of a
        // WebViewActivity.
        game.getResources().getConfiguration().orientation = Configuration.ORIENTATION_LANDSCAPE;
        item(openMenu(ball), "float_customer_service").performClick();
        WebViewDialog dialog = dialog(game, WebViewDialog.class);
        android.webkit.WebView web = (android.webkit.WebView) ((WebView) dialog.getDialog().findViewById(ResUtil.getId(game, "web_view"))).getView();
        assertEquals(sdk.getConfigInfo().getFloatBallInfo().getCustomerServiceUrl(), shadowOf(web).getLastLoadedUrl());

        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.org/chat"));
        // Outside links from the dialog start an ACTION_VIEW activity from the game's activity.
        assertEquals("https://example.org/chat", shadowOf(game).getNextStartedActivity().getDataString());

        ((SdkJs) shadowOf(web).getJavascriptInterface("SDK")).logout();
        idle();
        assertTrue(events.contains("logout.onSuccess"));
        assertNull(dialog(game, WebViewDialog.class));
    }

    @Test
    public void switchAccountOnlyWithListener() {
        FloatBall ball = showBall();
        // With no switch-account listener the logout item does nothing: the user stays logged in
        // and no activity starts.
        sdk.setSwitchAccountListener(null);
        item(openMenu(ball), "float_logout").performClick();
        assertTrue(SessionUtils.isLogin(app));
        assertNull(shadowOf(game).getNextStartedActivity());

        sdk.setSwitchAccountListener(new ChangeAccountListener() {
            public void onSuccess() { events.add("switch.onSuccess"); }
        });
        // With a listener set, the item logs out, notifies the listener and reopens the login
        // page.
        item(openMenu(ball), "float_logout").performClick();
        assertTrue(events.contains("switch.onSuccess"));
        assertFalse(SessionUtils.isLogin(app));
        assertTrue(startNext(game) instanceof LoginActivity);
    }

    @Test
    public void exitDialogCancelConfirmAndLogout() {
        FloatBall ball = showBall();
        sdk.exitDialog();
        // Each button closes the dialog with its own event, checked as the latest entry in events:
        // cancel, logout, then confirm.
        click(dialog(game, ExitDialog.class), "dialog_negativeButton");
        assertEquals("exit.onCancel", events.get(events.size() - 1));

        sdk.exitDialog();
        click(dialog(game, ExitDialog.class), "dialog_logoutButton");
        assertEquals("logout.onSuccess", events.get(events.size() - 1));

        sdk.exitDialog();
        click(dialog(game, ExitDialog.class), "dialog_positiveButton");
        // Confirming exit also removes the ball and unbinds one service connection.
        assertEquals("exit.onSuccess", events.get(events.size() - 1));
        assertFalse(ball.isAttachedToWindow());
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void exitGameAloneStopsTheService() {
        startGame();
        idle();
        // exitGame unbinds the service without firing any listener, so events stays empty.
        sdk.exitGame(game);
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        assertTrue(events.isEmpty());
    }
}
