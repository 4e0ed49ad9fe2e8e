// Replaces com.waqu.android.framework.session.Session of the framework library (not served anywhere):
// the signed-in user, kept in the common preferences.
package com.waqu.android.framework.session;

import com.google.gson.Gson;
import com.waqu.android.framework.BaseApplication;
import com.waqu.android.framework.exception.IllegalUserException;
import com.waqu.android.framework.store.model.UserInfo;
import com.waqu.android.framework.utils.PrefsUtil;
import com.waqu.android.framework.utils.StringUtil;

public class Session {

    private static final String PREF_USER = "session_user";
    private static final Session INSTANCE = new Session();

    public static Session getInstance() {
        return INSTANCE;
    }

    public UserInfo getUserInfo() throws IllegalUserException {
        UserInfo userInfo = getCurUserInfo();
        if (userInfo == null) {
            throw new IllegalUserException("no user");
        }
        return userInfo;
    }

    public UserInfo getCurUserInfo() {
        String json = PrefsUtil.getCommonStringPrefs(PREF_USER, null);
        return StringUtil.isNull(json) ? null : new Gson().fromJson(json, UserInfo.class);
    }

    public void login(UserInfo userInfo) {
        PrefsUtil.saveCommonStringPrefs(PREF_USER, userInfo == null ? null : new Gson().toJson(userInfo));
    }

    public boolean isLogined() {
        UserInfo userInfo = getCurUserInfo();
        return userInfo != null && !userInfo.isSidUser();
    }

    public String getRootPath() {
        return BaseApplication.getContext().getFilesDir().getAbsolutePath();
    }
}
