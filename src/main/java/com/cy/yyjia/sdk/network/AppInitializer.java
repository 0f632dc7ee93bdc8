/*
 * Holds one process-wide cached thread pool for background work and a Handler on the main looper
 * for handing results back; init must run before execute or postToMain, since both fields stay
 * null until it does.
 */
package com.cy.yyjia.sdk.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络层初始化：请求在后台线程执行，结果回到主线程
 */
public class AppInitializer {
    private static final AppInitializer INSTANCE = new AppInitializer();
    private ExecutorService executor;
    private Handler mainHandler;

    public static AppInitializer getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        // Repeated init calls keep the first executor and handler.
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    public void postToMain(Runnable task) {
        mainHandler.post(task);
    }
}
