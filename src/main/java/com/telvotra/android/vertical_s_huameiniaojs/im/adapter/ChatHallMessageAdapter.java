/*
 * Turns each chat message into a single TextView row and reports taps, by position, to the reply
 * listener. The row text depends on the sender info carried in the message. setLive supplies the
 * live whose anchor uid gets the anchor tag; until it is called, no row gets that tag.
 */
package com.telvotra.android.vertical_s_huameiniaojs.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.TIMElemType;
import com.tencent.TIMTextElem;
import com.telvotra.android.vertical_s_huameiniaojs.R;
import com.telvotra.android.vertical_s_huameiniaojs.im.model.ChatMsgInfo;
import com.telvotra.android.vertical_s_huameiniaojs.im.model.ImExtUserInfo;
import com.telvotra.android.vertical_s_huameiniaojs.live.txy.view.LiveHallChatView;
import com.telvotra.android.vertical_s_huameiniaojs.ui.adapters.AbsListAdapter;
import com.waqu.android.framework.store.model.Live;
import com.waqu.android.framework.utils.StringUtil;

/**
 * 聊天室消息列表: 每行是昵称和内容, 点击回复
 */
public class ChatHallMessageAdapter extends AbsListAdapter<ChatMsgInfo> {

    private LiveHallChatView.LiveChatViewReplayListener mListener;
    private Live mLive;

    public ChatHallMessageAdapter(Context context, LiveHallChatView.LiveChatViewReplayListener listener, String refer) {
        super(context);
        mListener = listener;
    }

    public void setLive(Live live) {
        mLive = live;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, since each row is only a TextView.
        TextView contentTv = (TextView) (convertView == null ? mInflater.inflate(R.layout.live_chat_hall_item, parent, false) : convertView);
        ChatMsgInfo info = getItem(position);
        ImExtUserInfo userInfo = info.getIMUserInfo();
        // Non-text elements show a fixed voice-message string, and a message with no element
        // starts from an empty string.
        String text = info.getElem() == null ? "" : info.getElem().getType() == TIMElemType.Text
                ? ((TIMTextElem) info.getElem()).getText() : mContext.getString(R.string.live_sound_msg);
        // When there is no sender or no nickname, the row shows the text alone, or the
        // system-message string when the text is empty.
        if (userInfo == null || StringUtil.isNull(userInfo.nickName)) {
            text = StringUtil.isNull(text) ? mContext.getString(R.string.live_system_msg) : text;
        } else if ("enter".equals(userInfo.type)) {
            text = userInfo.nickName + mContext.getString(R.string.live_enter_room);
        } else {
            boolean isAnchor = mLive != null && mLive.anchor != null && mLive.anchor.uid.equals(userInfo.uid);
            // A notice outranks the anchor tag, so a notice sent by the anchor gets only the
            // notice tag. For nickname "a" and text "hi" from the anchor, the row reads anchor tag
            // + "a: hi".
            String tag = "notice".equals(userInfo.type) ? mContext.getString(R.string.live_notice_tag)
                    : isAnchor ? mContext.getString(R.string.live_anchor_tag) : "";
            text = tag + userInfo.nickName + ": " + text;
        }
        contentTv.setText(text);
        // The listener is set on every bind so a recycled row reports its current position, not
        // the position it was first built for.
        contentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.replay(position);
            }
        });
        return contentTv;
    }
}
