package com.telvotra.android.vertical_s_huameiniaojs.im.model;

import com.telvotra.android.vertical_s_huameiniaojs.waqushow.model.WaquXiuRole;

import java.io.Serializable;

/**
 * 群消息带的用户信息
 */
public class ImExtUserInfo implements Serializable {

    public String type;

    public String broker;

    public String nickName;

    public String donate_type;

    public double rat;

    public WaquXiu waquXiu;

    /**
     * 送礼带的蛙趣秀：动作，送礼人和收礼人的角色
     */
    public static class WaquXiu implements Serializable {

        public String actionId;

        public WaquXiuRole donateRole;

        public WaquXiuRole targetRole;
    }
}
