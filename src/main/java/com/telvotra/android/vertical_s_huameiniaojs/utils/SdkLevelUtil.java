/*
 * Tells whether the device runs Android Honeycomb (API 11) or later.
 */
package com.telvotra.android.vertical_s_huameiniaojs.utils;

import android.os.Build;

public class SdkLevelUtil {

    public static boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
