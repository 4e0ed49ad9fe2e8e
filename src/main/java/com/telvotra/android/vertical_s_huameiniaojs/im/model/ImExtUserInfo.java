/*
 * Sender info sent as JSON inside a group message's custom element. The type field picks how a
 * chat row is drawn: "enter", "notice", or none for plain chat.
 */
package com.telvotra.android.vertical_s_huameiniaojs.im.model;

import com.google.gson.annotations.Expose;
import com.telvotra.android.vertical_s_huameiniaojs.waqushow.model.WaquXiuRole;

import java.io.Serializable;

/**
 * 群消息带的用户信息
 */
public class ImExtUserInfo implements Serializable {

    public String type;

    public String uid;

    public String broker;

    public String nickName;

    @Expose
    public String donate_type;

    public double rat;

    /** 主播人气 */
    @Expose
    public long popularity;

    /** receive_type 消息: 直播间是否收蛙币 */
    public boolean receiveWacoin;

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
