package com.example.baoli.yibeis.base;

import android.app.Application;
import android.content.Context;

import org.xutils.x;

/**
 * The application: holds the global context and starts xUtils (http, image, view, db).
 */
public class BaseApplication extends Application {
    /**
     * Null until the application's onCreate has run.
     */
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // Must run before any x.http(), x.image(), x.view() or x.db() call in the app.
        x.Ext.init(this);
    }
}
