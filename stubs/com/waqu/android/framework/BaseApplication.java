// Replaces the Application base of the framework library com.waqu.android.framework (not served anywhere).
package com.waqu.android.framework;

import android.app.Application;
import android.content.Context;

public class BaseApplication extends Application {

    private static BaseApplication sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    public static Context getContext() {
        return sInstance;
    }
}
