/*
 * Runs once per process start, before any activity is created, so ClientConfig.init(this) has run
 * with the application context before any screen starts.
 */
package com.android.dazhihui;

import android.app.Application;

import com.android.dazhihui.util.config.ClientConfig;

/**
 * Reads the client settings once, when the app starts.
 */
public class DzhApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ClientConfig.init(this);
    }
}
