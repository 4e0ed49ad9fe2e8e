// Replaces com.waqu.android.framework.utils.LogUtil of the framework library (not served anywhere).
package com.waqu.android.framework.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "waqu";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
