/*
 * Card list response: each card carries a type string and an anchor. The outer class adds the list
 * to the common DataContent response fields.
 */
package com.telvotra.android.vertical_s_huameiniaojs.content;

import com.google.gson.annotations.Expose;
import com.waqu.android.framework.lib.data.DataContent;
import com.waqu.android.framework.store.model.Anchor;

import java.io.Serializable;
import java.util.List;

/**
 * 卡片列表
 */
public class CardContent extends DataContent {

    @Expose
    public List<Card> cards;

    public static class Card implements Serializable {
        /** 卡片类型 */
        @Expose
        public String ct;
        @Expose
        public Anchor anchor;
    }
}
