/*
 * The login and phone-binding gate of the live room. canBuy and loginAndBindPhone send the user to
 * login when no session exists, and otherwise to phone binding when needBindPhone holds. Each
 * returns true when the user was sent away, which tells the caller to stop its action.
 */
package com.telvotra.android.vertical_s_huameiniaojs.live.txy;

import android.content.Context;

import com.telvotra.android.vertical_s_huameiniaojs.pgc.activity.PgcUserIdentiActivity;
import com.telvotra.android.vertical_s_huameiniaojs.ui.LoginControllerActivity;
import com.waqu.android.framework.session.Session;
import com.waqu.android.framework.store.model.Live;
import com.waqu.android.framework.utils.PrefsUtil;
import com.waqu.android.framework.utils.StringUtil;

/**
 * 直播间的登录和绑定手机检查
 */
public class LiveUtil {

    /**
     * 购买前检查, 需要先登录或绑定手机时返回true
     */
    public static boolean canBuy(Context context, int requestCode, String refer, Live live, String loginTip,
                                 String source, String bindKey, String type) {
        // type is not read, so the check is the same as loginAndBindPhone.
        return loginAndBindPhone(context, requestCode, refer, live, loginTip, source, bindKey);
    }

    /**
     * 未登录去登录, 需要绑定手机去绑定, 这两种情况返回true
     */
    public static boolean loginAndBindPhone(Context context, int requestCode, String refer, Live live, String loginTip,
                                            String source, String bindKey) {
        // Login is checked before binding, so a guest is never sent to the binding screen first.
        if (!Session.getInstance().isLogined()) {
            LoginControllerActivity.invoke(context, requestCode, refer, live, loginTip, source);
            return true;
        }
        if (needBindPhone(bindKey)) {
            PgcUserIdentiActivity.invoke(PgcUserIdentiActivity.USER_SETTING_IDENTIFICATION, context);
            return true;
        }
        return false;
    }

    /**
     * 绑定手机开关key已打开且登录用户未绑定手机
     */
    public static boolean needBindPhone(String key) {
        // The condition needs a non-empty switch stored under key, a session, and a user with an
        // empty bindMobile. The && order reads getCurUserInfo only once isLogined is true.
        return StringUtil.isNotNull(PrefsUtil.getCommonStringPrefs(key, ""))
                && Session.getInstance().isLogined()
                && StringUtil.isNull(Session.getInstance().getCurUserInfo().bindMobile);
    }
}
