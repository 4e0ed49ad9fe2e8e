/*
 * Singleton that stores a guest's info, here only a wacoin count, as Gson JSON in the common
 * preferences under one key.
 */
package com.telvotra.android.vertical_s_huameiniaojs.utils;

import com.google.gson.Gson;
import com.waqu.android.framework.utils.PrefsUtil;
import com.waqu.android.framework.utils.StringUtil;

/**
 * 游客(未登录用户)的信息, 存在偏好设置里
 */
public class GuestInfoManager {

    private static final String PREF_GUEST_INFO = "sp_guest_info";
    private static final GuestInfoManager INSTANCE = new GuestInfoManager();

    public static class GuestInfo {
        public int wacoin;
    }

    public static GuestInfoManager getInstance() {
        return INSTANCE;
    }

    public GuestInfo getGuestInfo() {
        String json = PrefsUtil.getCommonStringPrefs(PREF_GUEST_INFO, null);
        // Returns null when nothing has been saved, so callers must handle a missing guest.
        return StringUtil.isNull(json) ? null : new Gson().fromJson(json, GuestInfo.class);
    }

    public void saveGuestInfo(GuestInfo guestInfo) {
        // Each save replaces the whole stored object.
        PrefsUtil.saveCommonStringPrefs(PREF_GUEST_INFO, new Gson().toJson(guestInfo));
    }
}
