// Replaces com.waqu.android.framework.utils.PrefsUtil of the framework library (not served anywhere):
// the common preferences of the application.
package com.waqu.android.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.waqu.android.framework.BaseApplication;

public class PrefsUtil {

    private static SharedPreferences prefs() {
        return BaseApplication.getContext().getSharedPreferences("common_prefs", Context.MODE_PRIVATE);
    }

    public static long getCommonLongPrefs(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static boolean getCommonBooleanPrefs(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static int getCommonIntPrefs(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static String getCommonStringPrefs(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void saveCommonIntPrefs(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void saveCommonBooleanPrefs(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void saveCommonStringPrefs(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
