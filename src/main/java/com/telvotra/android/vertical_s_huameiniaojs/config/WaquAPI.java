/*
 * Builds the API endpoint URLs by appending fixed paths to a base URL read from the common prefs.
 * getInstance rereads the base on every call and builds a new instance only when the base has
 * changed, so new lookups follow a changed setting. An instance a caller already holds keeps its
 * old base, because its URL fields are final.
 */
package com.telvotra.android.vertical_s_huameiniaojs.config;

import com.waqu.android.framework.utils.PrefsUtil;

/**
 * 接口地址, 基于接口根地址设置
 */
public class WaquAPI {

    /** 接口根地址的设置项 */
    public static final String PREF_API_BASE = "api_base_url";

    private static WaquAPI sInstance;

    private final String mBase;

    /** 直播间信息 */
    public final String LIVE_USER_INFO;
    /** 礼物面板: 各Tab礼物与钻石余额 */
    public final String LIVE_GIFT_LIST;
    /** 赠送礼物 */
    public final String LIVE_SEND_GIFT;
    /** 赠送蛙币 */
    public final String LIVE_DONATE;
    /** 蛙趣秀资源包: role/, action/, dress/ 下的 <id>.zip */
    public final String WAQUSHOW_ZIP;

    private WaquAPI(String base) {
        mBase = base;
        LIVE_USER_INFO = base + "/api/live/info";
        LIVE_GIFT_LIST = base + "/api/live/gifts";
        LIVE_SEND_GIFT = base + "/api/live/send_gift";
        LIVE_DONATE = base + "/api/live/donate";
        WAQUSHOW_ZIP = base + "/waqushow/";
    }

    public static synchronized WaquAPI getInstance() {
        // With no setting the base is "", so every URL is a bare path such as "/api/live/info".
        String base = PrefsUtil.getCommonStringPrefs(PREF_API_BASE, "");
        if (sInstance == null || !sInstance.mBase.equals(base)) {
            sInstance = new WaquAPI(base);
        }
        return sInstance;
    }
}
