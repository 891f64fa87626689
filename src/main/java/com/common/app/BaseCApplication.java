package com.common.app;

import android.app.Application;

/**
 * Base of the app's Application: keeps the running instance so that helpers without a context
 * (preferences, toasts) can reach it through getApp().
 */
public class BaseCApplication extends Application {
    private static BaseCApplication app;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }

    public static BaseCApplication getApp() {
        return app;
    }
}
