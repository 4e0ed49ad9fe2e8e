// Replaces com.waqu.android.framework.utils.StringUtil of the framework library (not served anywhere).
package com.waqu.android.framework.utils;

public class StringUtil {

    public static boolean isNull(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotNull(String str) {
        return !isNull(str);
    }
}
