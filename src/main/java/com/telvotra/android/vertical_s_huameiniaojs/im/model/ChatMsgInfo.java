/*
 * Pairs a chat message's content element with the sender info decoded from its custom element.
 * ChatHallMessageAdapter reads both to build a row.
 */
package com.telvotra.android.vertical_s_huameiniaojs.im.model;

import com.google.gson.Gson;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMMessage;

import java.nio.charset.StandardCharsets;

/**
 * 聊天室的一条消息: 内容元素和发送者的扩展信息
 */
public class ChatMsgInfo {

    private TIMMessage mMessage;
    private TIMElem mElem;
    private ImExtUserInfo mExtUserInfo;

    public void setMessage(TIMMessage message) {
        mMessage = message;
    }

    public TIMElem getElem() {
        return mElem;
    }

    public void setElem(TIMElem elem) {
        mElem = elem;
    }

    public void setExtElem(TIMElem elem) {
        // Other element kinds are ignored and keep any info already set. The bytes are read as
        // UTF-8 JSON, the same form LiveInputHelper.sendGroupMessage writes.
        if (elem instanceof TIMCustomElem) {
            mExtUserInfo = new Gson().fromJson(new String(((TIMCustomElem) elem).getData(), StandardCharsets.UTF_8), ImExtUserInfo.class);
        }
    }

    public ImExtUserInfo getIMUserInfo() {
        return mExtUserInfo;
    }

    public void setExtUserInfo(ImExtUserInfo extUserInfo) {
        mExtUserInfo = extUserInfo;
    }
}
