/*
 * Bound service holding one FloatBall reference, which it shows, hides or destroys on request.
 * showFloatView rebuilds the ball when the given activity differs from the ball's context.
 * hideFloatView and removeFloatView ignore their activity argument and act on the current ball.
 * removeFloatView clears the reference, so a later show creates a new ball.
 */
package com.cy.yyjia.sdk.floatball;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * 悬浮球服务，SdkCenter 绑定后通过 LocalBinder 调用
 */
public class FloatViewService extends Service {
    private final IBinder binder = new LocalBinder();
    private FloatBall floatBall;

    public class LocalBinder extends Binder {
        public FloatViewService getService() {
            return FloatViewService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * 在游戏页面上创建悬浮球（隐藏状态）；另一个页面会得到自己的悬浮球
     */
    public void createFloatView(Activity activity) {
        FloatBall ball = FloatBall.getInstance(activity);
        floatBall = ball.getContext() == activity ? ball : ball.rebind(activity);
    }

    public void showFloatView(Activity activity) {
        if (floatBall == null || floatBall.getContext() != activity) {
            createFloatView(activity);
        }
        floatBall.show();
    }

    public void hideFloatView(Activity activity) {
        if (floatBall != null) {
            floatBall.hide();
        }
    }

    public void removeFloatView(Activity activity) {
        if (floatBall != null) {
            floatBall.destroy();
            floatBall = null;
        }
    }
}
