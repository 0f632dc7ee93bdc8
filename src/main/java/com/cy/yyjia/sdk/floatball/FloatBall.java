/*
 * Shows a draggable floating ball in an application-panel window over the host activity, with a
 * horizontal menu bar that a tap opens and closes. One shared instance is built through
 * getInstance: the constructor reads the screen size and calls attach, which inflates the layout,
 * adds it to the WindowManager and starts it hidden. Touch events move the window, snap it to the
 * left or right edge on release, rebuild the menu for that side and start a repeating timer task.
 * That task posts collapse messages to the handler, which tucks the icon half off the edge and
 * closes the menu. The hideScheduled flag, set by scheduleAutoHide and cleared by the handler,
 * links the timer and the handler.
 */
package com.cy.yyjia.sdk.floatball;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cy.yyjia.sdk.listener.MenuListener;
import com.cy.yyjia.sdk.utils.AppUtil;
import com.cy.yyjia.sdk.utils.LogUtil;
import com.cy.yyjia.sdk.utils.ResUtil;

import java.util.Timer;
import java.util.TimerTask;

public class FloatBall extends LinearLayout implements View.OnTouchListener {
    /**
     * The activity passed to init; the XML constructor never sets it.
     */
    private Context context;
    private WindowManager windowManager;
    private View rootView;
    private HorizontalScrollView scrollView;
    private LinearLayout menuLayout;
    private FrameLayout floatFrame;
    private ImageView ballIcon;
    private FloatMenu menu;
    private WindowManager.LayoutParams layoutParams;
    private int screenHeight;
    private int screenWidth;
    /**
     * Set true once a move passes the drag threshold; the click listener reads it so that a drag
     * is not taken as a tap.
     */
    private boolean dragging;
    /**
     * Set on each release; it picks which margin a collapse makes negative and which side
     * updateLayoutSide aligns to.
     */
    private boolean onRightSide;
    /**
     * Raw screen coordinates of the last ACTION_DOWN, used for the drag threshold and reset to 0
     * on release.
     */
    private float downRawX, downRawY;
    private Timer timer;
    /**
     * True from scheduleAutoHide until the handler's next collapse, so only that first collapse
     * tucks the icon.
     */
    private boolean hideScheduled;
    private TimerTask hideTask;
    private static FloatBall instance;
    private final int msgCollapse = 100;
    private final int msgHide = 101;
    private boolean canClick = true;
    /**
     * Makes show take its first-show path just once.
     */
    private boolean firstShow = true;
    private int lastX = 0;

    /**
     * Side of the square icon in dp, also used for the menu's margin and the menu bar's height
     * after dip2px.
     */
    public final int ballSizeDp = 45;

    private boolean viewAdded = false;

    /**
     * Creates the ball with this activity on the first call only; later calls ignore the argument,
     * so rebind is the way to build a ball for another activity.
     */
    public static FloatBall getInstance(Activity activity) {
        if (instance == null) {
            synchronized (FloatBall.class) {
                if (instance == null) {
                    instance = new FloatBall(activity);
                }
            }
        }
        return instance;
    }


    private FloatBall(Activity activity) {
        super(activity);
        init(activity);
    }

    /**
     * Does not run init, so windowManager and the child views stay unset; only the private
     * constructor yields a working ball.
     */
    public FloatBall(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The screen width read here is what onTouch uses to decide which edge to snap to.
     */
    private void init(Activity activity) {
        context = activity;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        if (!viewAdded) {
            attach();
        }

    }


    /**
     * 最终要使用的悬浮框会被添加到该view上面去
     */
    public void attach() {
        // Fresh params each time: a panel window that keeps the screen on and takes no key focus,
        // placed from the top-left at x 0 and y half the screen height, e.g. 960 on a 1920 px tall
        // display.
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        final DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        layoutParams.x = 0;
        layoutParams.y = screenHeight / 2;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        View floatView = createContentView(context);
        // Both the content and this view are detached first, because a view that still has a
        // parent cannot be added again.
        detachFromParent(floatView);
        addView(floatView);
        detachFromParent(this);
        windowManager.addView(this, layoutParams);
        viewAdded = true;
        // A new Timer is needed here because destroy cancels the old one, and a cancelled Timer
        // cannot schedule tasks.
        timer = new Timer();
        hide();
    }

    // 隐藏
    public void hide() {
        setVisibility(View.GONE);
        // The collapse message also closes the menu.
        Message msg = handler.obtainMessage();
        msg.what = msgCollapse;
        handler.sendMessage(msg);
        // Stops the repeating task so it no longer posts collapses while the ball is hidden.
        cancelHideTimer();
    }

    /**
     * Does nothing if already visible. The first show sets full opacity, starts the auto-hide task
     * and posts a collapse at once, which tucks the icon straight away; later shows only cancel
     * any pending task.
     */
    public void show() {
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
            if (firstShow) {
                layoutParams.alpha = 1f;
                windowManager.updateViewLayout(this, layoutParams);
                scheduleAutoHide();
                firstShow = false;
                Message msg = handler.obtainMessage();
                msg.what = msgCollapse;
                handler.sendMessage(msg);
            } else {
                cancelHideTimer();
            }
        }
    }

    public void destroy() {
        //关闭菜单和隐藏悬浮球
        hide();
        // The window is removed before the timer is stopped; removeFromWindow catches the error if
        // it is already gone.
        removeFromWindow();
        cancelHideTimer();
        if (timer != null) {
            // Discards the timer thread; attach makes a new one.
            timer.cancel();
            timer = null;
        }
        try {
            // Drops the queued collapse messages (hide above sends one), so none updates the removed view.
            handler.removeMessages(msgCollapse);
        } catch (Exception e) {
            LogUtil.error("destory" + e.toString());
        }
        floatFrame = null;
    }

    private void cancelHideTimer() {
        if (hideTask != null) {
            hideTask.cancel();
            hideTask = null;
        }
    }

    public void removeFromWindow() {
        // Exceptions from removeView, for example when the view is not attached, are caught and
        // printed, so calling this twice does not throw.
        try {
            windowManager.removeView(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 重新定时隐藏
    private void scheduleAutoHide() {
        // The flag is set before the check below, so the task is always scheduled; any earlier
        // task is cancelled first so only one repeats.
        hideScheduled = true;
        if (hideTask != null) {
            try {
                hideTask.cancel();
                hideTask = null;
            } catch (Exception e) {
            }
        }
        hideTask = new TimerTask() {

            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                msg.what = msgCollapse;
                handler.sendMessage(msg);
            }
        };
        if (hideScheduled) {
            // First run after 3 s, then every 10 s; each run posts a collapse, but only the first
            // after scheduling tucks the icon, and later ones only close the menu.
            timer.schedule(hideTask, 3000, 10 * 1000);
        }
    }

    /**
     * Built with no Looper argument, so it uses the Looper of the thread that creates the ball.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msgCollapse:
                    if (hideScheduled) {
                        hideScheduled = false;
                        // Tucks the icon by a negative margin of half its width; a 135 px wide
                        // icon gets a margin of -67, since Java division truncates toward zero.
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ballIcon.getLayoutParams();
                        if (onRightSide) {
                            layoutParams.rightMargin = -ballIcon.getWidth() / 2;
                        } else layoutParams.leftMargin = -ballIcon.getWidth() / 2;
                        ballIcon.setLayoutParams(layoutParams);
                        FloatBall.this.layoutParams.alpha = 1f;
                        windowManager.updateViewLayout(FloatBall.this, FloatBall.this.layoutParams);
                    } else {
                        // This branch sits inside case msgCollapse, so msg.what is never msgHide here
                        // and the assignment never runs.
                        if (msg.what == msgHide) firstShow = false;
                    }
                    // The menu bar is closed on every collapse, whether or not the icon was
                    // tucked.
                    menuLayout.setVisibility(View.GONE);
                    break;
                // Code 200 runs attach again, adding a further window with fresh params and a new
                // timer.
                case 200:
                    attach();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };

    private View createContentView(final Context context) {
        // Views are looked up by resource name through ResUtil, so the layout must define these
        // ids.
        rootView = LayoutInflater.from(context).inflate(ResUtil.getLayoutId(context, "yyj_sdk_floatball"), null);
        menuLayout = rootView.findViewById(ResUtil.getId(context, "ll_menu"));
        scrollView = rootView.findViewById(ResUtil.getId(context, "scrollView"));
        floatFrame = rootView.findViewById(ResUtil.getId(context, "fl_float_view"));
        ballIcon = rootView.findViewById(ResUtil.getId(context, "iv_floatball_view"));

        // Gives the icon a fixed square size in px; at a density of 3 that is 135 by 135.
        ballIcon.setLayoutParams(new FrameLayout.LayoutParams(AppUtil.dip2px(this.context, ballSizeDp), AppUtil.dip2px(this.context, ballSizeDp)));

        floatFrame.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtil.debug("ivFloatBall  onClick mDraging  " + dragging);
                // 不是拖动时再显示
                if (!dragging) {
                    if (menuLayout.getVisibility() == View.GONE) {
                        menuLayout.setVisibility(View.VISIBLE);
                    } else {
                        menuLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Empty listener; each FloatMenu gets one, here and in updateLayoutSide.
        MenuListener listener = new MenuListener() {

        };
        menu = new FloatMenu(this.context, listener);
        menuLayout.addView(menu);

        // onTouch returns false, so the frame still runs its own click handling after this
        // listener.
        floatFrame.setOnTouchListener(this);
        return rootView;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch stops the auto-hide task; the release below starts a new one.
        cancelHideTimer();
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: //按下事件
                dragging = false;
                canClick = false;
                LogUtil.debug("ACTION_DOWN");
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                // New params with zero margins and default gravity undo the negative margin and
                // side gravity left by a collapse.
                setIconSize(AppUtil.dip2px(context, ballSizeDp), AppUtil.dip2px(context, ballSizeDp));
                windowManager.updateViewLayout(this, layoutParams);
                break;
            case MotionEvent.ACTION_MOVE: //移动事件
                LogUtil.debug("ACTION_MOVE");

                float moveX = event.getRawX();
                float moveY = event.getRawY();

                // Threshold is over 50 px across or over 20 px down or up; from a touch at
                // (100,500), a move to (130,515) is not a drag, while (160,500) is, placing the
                // window at 160 minus half the icon width.
                if (Math.abs(downRawX - moveX) > 50 || Math.abs(downRawY - moveY) > 20) {
                    LogUtil.debug("ACTION_MOVE2");
                    dragging = true;
                    layoutParams.x = (int) moveX - ballIcon.getMeasuredWidth() / 2;
                    layoutParams.y = (int) moveY - ballIcon.getMeasuredHeight() / 2;
                    windowManager.updateViewLayout(this, layoutParams); //刷新view的位置
                    menuLayout.setVisibility(View.GONE);
                    canClick = true;
                }
                break;
            case MotionEvent.ACTION_UP: //松开事件
            case MotionEvent.ACTION_CANCEL:
                LogUtil.debug("ACTION_CANCEL");
                // Snaps on the window's x: on a 1080 px wide screen, x 600 is at least 540, so x
                // becomes 1080 and the ball goes right; x 300 goes to 0 on the left.
                if (layoutParams.x >= screenWidth / 2) {
                    layoutParams.x = screenWidth;
                    onRightSide = true;
                } else if (layoutParams.x < screenWidth / 2) {
                    onRightSide = false;
                    layoutParams.x = 0;
                }
                // Called on every release, even after a plain tap, so the menu is rebuilt each
                // time.
                updateLayoutSide(onRightSide);
                scheduleAutoHide();
                windowManager.updateViewLayout(this, layoutParams);
                downRawY = downRawX = 0;
                break;
        }
        // Returning false lets the frame's click listener still fire; the dragging flag is what
        // suppresses the toggle after a drag.
        return false;
    }

    /**
     * Replaces the menu with a new FloatMenu, which rereads the config, then aligns the icon and
     * frame to the chosen side. It puts a ballSizeDp margin on the menu's side next to the ball,
     * and makes the bar full width and one ball high.
     */
    private void updateLayoutSide(boolean onRightSide) {
        menuLayout.removeView(menu);
        menu.removeAllViews();
        MenuListener listener = new MenuListener() {

        };
        menu = new FloatMenu(this.context, listener);
        menuLayout.addView(menu);
        menuLayout.setGravity(Gravity.CENTER);
        if (onRightSide) {
            FrameLayout.LayoutParams lpBallIcon = (FrameLayout.LayoutParams) ballIcon.getLayoutParams();
            lpBallIcon.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            ballIcon.setLayoutParams(lpBallIcon);

            FrameLayout.LayoutParams lpFloatFrame = (FrameLayout.LayoutParams) floatFrame.getLayoutParams();
            lpFloatFrame.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            floatFrame.setLayoutParams(lpFloatFrame);

            // This cast holds because the new menu was just added to menuLayout, a LinearLayout.
            LinearLayout.LayoutParams lpMenu = (LinearLayout.LayoutParams) menu.getLayoutParams();
            lpMenu.rightMargin = AppUtil.dip2px(context, ballSizeDp);
            menu.setLayoutParams(lpMenu);

            FrameLayout.LayoutParams lpMenuLayout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtil.dip2px(context, ballSizeDp));
            menuLayout.setLayoutParams(lpMenuLayout);
        } else {
            FrameLayout.LayoutParams lpBallIcon = (FrameLayout.LayoutParams) ballIcon.getLayoutParams();
            lpBallIcon.setMargins(0, 0, 0, 0);
            lpBallIcon.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            ballIcon.setLayoutParams(lpBallIcon);

            FrameLayout.LayoutParams lpFloatFrame = (FrameLayout.LayoutParams) floatFrame.getLayoutParams();
            lpFloatFrame.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            floatFrame.setLayoutParams(lpFloatFrame);

            LinearLayout.LayoutParams lpMenu = (LinearLayout.LayoutParams) menu.getLayoutParams();
            lpMenu.leftMargin = AppUtil.dip2px(context, ballSizeDp);
            menu.setLayoutParams(lpMenu);

            FrameLayout.LayoutParams lpMenuLayout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtil.dip2px(context, ballSizeDp));
            menuLayout.setLayoutParams(lpMenuLayout);
        }

    }

    //设置图标大小
    private void setIconSize(int width, int height) {
        if (ballIcon != null) {
            ballIcon.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        }
    }

    /**
     * 从父视图中移除
     */
    public void detachFromParent(View targetView) {
        if (targetView.getParent() != null) {
            ((ViewGroup) (targetView.getParent())).removeView(targetView);
        }
    }



    /**
     * Clears the shared instance so getInstance builds a new ball bound to this activity; the old
     * ball's window and timer are left as they are, and destroy is what removes them.
     */
    public FloatBall rebind(Activity activity) {
        instance = null;
        return instance = getInstance(activity);
    }
}
