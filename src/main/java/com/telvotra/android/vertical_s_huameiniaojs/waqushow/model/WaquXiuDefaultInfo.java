package com.telvotra.android.vertical_s_huameiniaojs.waqushow.model;

import java.io.Serializable;

/**
 * 直播间默认的蛙趣秀：欢迎、躺着、站着的动作，主播和我的角色
 */
public class WaquXiuDefaultInfo implements Serializable {

    public String welcomeActionId;

    public String lieActionId;

    public String standActionId;

    public WaquXiuRole anchorRole;

    public WaquXiuRole myRole;
}
