/*
 * Owns the chat input bar at the bottom of the live room. It opens the bar for typing or replies,
 * hides it, and sends the typed text as a message to the live's group. Each message carries two
 * elements: the text, and a custom element holding the sender's info as UTF-8 JSON, which
 * ChatMsgInfo decodes on the receiving side. updateNoticeBtnStatus shows the notice checkbox only
 * to users flagged as live creator; when checked, a message goes out as a notice.
 */
package com.telvotra.android.vertical_s_huameiniaojs.live.helper;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.tencent.TIMCustomElem;
import com.tencent.TIMGroupManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.telvotra.android.vertical_s_huameiniaojs.R;
import com.telvotra.android.vertical_s_huameiniaojs.im.model.ChatMsgInfo;
import com.telvotra.android.vertical_s_huameiniaojs.im.model.ImExtUserInfo;
import com.telvotra.android.vertical_s_huameiniaojs.live.txy.AvLiveActivity;
import com.telvotra.android.vertical_s_huameiniaojs.live.txy.view.LiveHallChatView;
import com.waqu.android.framework.session.Session;
import com.waqu.android.framework.store.model.UserInfo;
import com.waqu.android.framework.utils.StringUtil;

import java.nio.charset.StandardCharsets;

/**
 * 直播间的输入框: 发出的文字作为直播群消息
 */
public class LiveInputHelper implements View.OnClickListener {

    private AvLiveActivity mLiveActivity;
    private LiveHallChatView mChatView;
    private View mInputView;
    private EditText mInputEt;
    private CheckBox mNoticeCb;

    public LiveInputHelper(AvLiveActivity activity, LiveHallChatView chatView) {
        mLiveActivity = activity;
        mChatView = chatView;
        // The view is inflated with no parent, so the layout params given when adding it to the
        // root set its size: full width, its own height, pinned to the bottom.
        mInputView = LayoutInflater.from(activity).inflate(R.layout.live_chat_input_view, null);
        mInputView.setVisibility(View.GONE);
        activity.getRootView().addView(mInputView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mInputEt = (EditText) mInputView.findViewById(R.id.et_live_chat_input);
        mNoticeCb = (CheckBox) mInputView.findViewById(R.id.cb_live_notice);
        mInputView.findViewById(R.id.tv_live_chat_send).setOnClickListener(this);
    }

    public void showLiveChatInputView() {
        mInputView.setVisibility(View.VISIBLE);
        mInputEt.requestFocus();
    }

    /**
     * 回复一条消息: 打开输入框, 内容以@发送者开头
     */
    public void replyComment(ChatMsgInfo chatMsgInfo) {
        mChatView.updateChatMsgLayout(true);
        showLiveChatInputView();
        // The message must carry sender info, since its nickname is read. For nickname "a", the
        // field reads "@a " with the cursor after the space.
        mInputEt.setText("@" + chatMsgInfo.getIMUserInfo().nickName + " ");
        mInputEt.setSelection(mInputEt.length());
    }

    public void showSoftInput() {
        ((InputMethodManager) mLiveActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(mInputEt, 0);
    }

    public void hideVoiceView() {
        ((InputMethodManager) mLiveActivity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(mInputEt.getWindowToken(), 0);
        // This hides both the soft keyboard and the input bar.
        mInputView.setVisibility(View.GONE);
    }

    /**
     * 返回键先收起打开着的输入框
     */
    public boolean onBackPressed() {
        // Returns false when the bar is hidden, so the activity can handle the key. Otherwise it
        // calls updateChatMsgLayout(false) and consumes the key.
        if (mInputView.getVisibility() != View.VISIBLE) {
            return false;
        }
        mChatView.updateChatMsgLayout(false);
        return true;
    }

    /**
     * 公告按钮只给主播
     */
    public void updateNoticeBtnStatus() {
        UserInfo userInfo = Session.getInstance().getCurUserInfo();
        mNoticeCb.setVisibility(userInfo != null && userInfo.isLiveCreater ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        String text = mInputEt.getText().toString().trim();
        // Blank or whitespace-only input sends nothing and leaves the field unchanged.
        if (StringUtil.isNull(text)) {
            return;
        }
        mInputEt.setText("");
        mChatView.updateChatMsgLayout(false);
        // A checked notice box sends with type "notice", which ChatHallMessageAdapter shows with
        // the notice tag; otherwise the type is null.
        sendGroupMessage(text, mNoticeCb.isChecked() ? "notice" : null);
    }

    /**
     * 以当前用户发一条直播群消息: 文字和发送者的扩展信息
     */
    public void sendGroupMessage(String text, String type) {
        UserInfo userInfo = Session.getInstance().getCurUserInfo();
        ImExtUserInfo extUserInfo = new ImExtUserInfo();
        // Logged-out users send with an empty uid and the guest name string.
        extUserInfo.uid = userInfo == null ? "" : userInfo.uid;
        extUserInfo.nickName = userInfo == null ? mLiveActivity.getString(R.string.live_guest_name) : userInfo.nickName;
        extUserInfo.type = type;
        TIMCustomElem extElem = new TIMCustomElem();
        extElem.setData(new Gson().toJson(extUserInfo).getBytes(StandardCharsets.UTF_8));
        TIMTextElem textElem = new TIMTextElem();
        textElem.setText(text);
        TIMMessage msg = new TIMMessage();
        // The text element goes first and the sender-info element second. The live's lsid serves
        // as the group id.
        msg.addElement(textElem);
        msg.addElement(extElem);
        TIMGroupManager.getInstance().sendGroupMessage(mLiveActivity.getLive().lsid, msg);
    }
}
