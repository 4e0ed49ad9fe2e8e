/*
 * Gift data in which all eight fields carry Gson's @Expose, so a Gson set to honour @Expose reads
 * and writes each of them. isStamp picks out stamp gifts by their imType.
 */
package com.telvotra.android.vertical_s_huameiniaojs.live.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 礼物
 */
public class LiveGift implements Serializable {

    @Expose
    public String giftId;
    @Expose
    public String name;
    @Expose
    public String pic;
    /** 背包中的数量 */
    @Expose
    public int num;
    /** 价格(钻石) */
    @Expose
    public int wadiamond;
    @Expose
    public String remark;
    @Expose
    public String imType;
    @Expose
    public String special;

    /** 印章礼物: 点击即送 */
    public boolean isStamp() {
        // The constant comes first, so a null imType gives false and does not throw.
        return "stamp".equals(imType);
    }
}
