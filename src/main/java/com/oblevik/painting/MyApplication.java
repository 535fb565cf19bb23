package com.oblevik.painting;

import android.app.Application;
import android.content.Context;

import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * Keeps the application context for code that has none of its own, and starts the database.
 */
public class MyApplication extends Application {
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        FlowManager.init(this);
    }

    public static Context getAppContext() {
        return appContext;
    }
}
