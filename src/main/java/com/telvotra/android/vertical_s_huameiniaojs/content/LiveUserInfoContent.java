/*
 * Live room info for one viewer: the live itself, the viewer's wacoin balance and mute state, and
 * the cap on automatic wacoin gifts. It also carries two page URLs and the room's default show.
 */
package com.telvotra.android.vertical_s_huameiniaojs.content;

import com.google.gson.annotations.Expose;
import com.telvotra.android.vertical_s_huameiniaojs.waqushow.model.WaquXiuDefaultInfo;
import com.waqu.android.framework.lib.data.DataContent;
import com.waqu.android.framework.store.model.Live;

/**
 * 直播间信息
 */
public class LiveUserInfoContent extends DataContent {

    @Expose
    public Live live;

    /** 自动赠送蛙币上限 */
    @Expose
    public int autoWacoinMaxNum;

    @Expose
    public String payZhuanpanUrl;

    @Expose
    public String wacoinTaskUrl;

    /** 观众的蛙币余额 */
    @Expose
    public int wacoin;

    /** 观众是否被禁言 */
    @Expose
    public boolean forbidden;
    /** 直播间默认的蛙趣秀 */
    @Expose
    public WaquXiuDefaultInfo waquXiu;
}
