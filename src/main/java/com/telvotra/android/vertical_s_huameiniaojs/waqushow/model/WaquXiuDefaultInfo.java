/*
 * Serializable Gson model for a live room's default show. It holds the ids of three actions and
 * the role data for two sides, and only the @Expose fields take part in Gson mapping.
 */
package com.telvotra.android.vertical_s_huameiniaojs.waqushow.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 直播间默认的蛙趣秀：欢迎、躺着、站着的动作，主播和我的角色
 */
public class WaquXiuDefaultInfo implements Serializable {

    @Expose
    public String welcomeActionId;

    @Expose
    public String lieActionId;

    @Expose
    public String standActionId;

    @Expose
    public WaquXiuRole anchorRole;

    @Expose
    public WaquXiuRole myRole;
}
