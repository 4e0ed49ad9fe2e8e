// Replaces com.waqu.android.framework.utils.CommonUtil of the framework library (not served anywhere).
package com.waqu.android.framework.utils;

import android.content.Context;
import android.widget.Toast;

import com.waqu.android.framework.BaseApplication;

import java.util.Collection;

public class CommonUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static void showToast(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }

    public static void showToast(Context context, int resId, int duration) {
        Toast.makeText(context, resId, duration).show();
    }

    public static void showToast(String msg) {
        showToast(BaseApplication.getContext(), msg, Toast.LENGTH_SHORT);
    }
}
