/*
 * One response type serves both gift calls. LiveGiftHelper reads tabs and wadiamond after loading
 * the list, and success, msg, wadiamond and gift after sending.
 */
package com.telvotra.android.vertical_s_huameiniaojs.live.content;

import com.google.gson.annotations.Expose;
import com.telvotra.android.vertical_s_huameiniaojs.live.model.LiveGift;
import com.waqu.android.framework.lib.data.DataContent;

import java.io.Serializable;
import java.util.List;

/**
 * 礼物接口的返回: 礼物面板的Tab, 赠送结果, 钻石余额
 */
public class LiveGiftContent extends DataContent {

    @Expose
    public List<Tab> tabs;

    @Expose
    public int wadiamond;

    @Expose
    public boolean success;

    @Expose
    public String msg;

    /** 赠送后背包中的礼物(剩余数量) */
    @Expose
    public LiveGift gift;

    /**
     * The tab id drives page handling in LiveGiftHelper: "pack" is the backpack, and "suit" uses
     * suit pages.
     */
    public static class Tab implements Serializable {
        @Expose
        public String tabId;
        @Expose
        public String name;
        @Expose
        public List<LiveGift> gifts;
    }
}
