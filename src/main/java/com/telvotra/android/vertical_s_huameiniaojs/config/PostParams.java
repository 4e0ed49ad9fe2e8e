/*
 * Adds the shared request parameters to a caller's map: the current user's uid, or an empty string
 * when no one is logged in, and the fixed version "1.0". Keys with the same names are replaced.
 */
package com.telvotra.android.vertical_s_huameiniaojs.config;

import android.support.v4.util.ArrayMap;

import com.waqu.android.framework.session.Session;
import com.waqu.android.framework.store.model.UserInfo;

/**
 * 请求的公共参数
 */
public class PostParams {

    private static final String APP_VERSION = "1.0";

    public static void generalPubParams(ArrayMap<String, String> params) {
        UserInfo userInfo = Session.getInstance().getCurUserInfo();
        params.put("uid", userInfo == null ? "" : userInfo.uid);
        params.put("version", APP_VERSION);
    }
}
