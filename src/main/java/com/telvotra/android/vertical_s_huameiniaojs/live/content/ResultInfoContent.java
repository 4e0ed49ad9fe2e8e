/*
 * Result of an operation call: a success flag, a message, and sender info shaped like the info
 * that group messages carry.
 */
package com.telvotra.android.vertical_s_huameiniaojs.live.content;

import com.google.gson.annotations.Expose;
import com.telvotra.android.vertical_s_huameiniaojs.im.model.ImExtUserInfo;
import com.waqu.android.framework.lib.data.DataContent;

/**
 * 操作结果
 */
public class ResultInfoContent extends DataContent {

    @Expose
    public boolean success;

    @Expose
    public String msg;

    @Expose
    public ImExtUserInfo imMsg;
}
