/*
 * Keeps the application context in a static field when the process starts, so code without its own
 * Context can reach it through getContext.
 */
package net.cybelia.guess.tv;

import android.app.Application;
import android.content.Context;
import android.os.StrictMode;

/**
 * 应用入口：把应用上下文交给 PointsManager、OnlineConfigAgent 这些单例
 */
public class GuessApplication extends Application {
    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        // 分享图片和安装支付插件用的是 file:// 地址
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Context getContext() {
        return sContext;
    }
}
