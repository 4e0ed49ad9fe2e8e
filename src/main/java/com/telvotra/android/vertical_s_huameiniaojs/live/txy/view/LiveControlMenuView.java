/*
 * An anchor menu dialog with a message item and a mic item. A click closes the dialog, then either
 * calls the OnMenuClick callback or opens the mic settings of the activity's on-mic helper.
 */
package com.telvotra.android.vertical_s_huameiniaojs.live.txy.view;

import android.app.Dialog;
import android.view.View;

import com.telvotra.android.vertical_s_huameiniaojs.R;
import com.telvotra.android.vertical_s_huameiniaojs.live.txy.AvLiveActivity;

/**
 * 主播的功能菜单: 发消息, 连麦设置
 */
public class LiveControlMenuView extends Dialog implements View.OnClickListener {

    public interface OnMenuClick {
        void onMessageMenuClick();
    }

    private AvLiveActivity mLiveActivity;
    private OnMenuClick mOnMenuClick;

    public LiveControlMenuView(AvLiveActivity activity) {
        super(activity);
        mLiveActivity = activity;
        setContentView(R.layout.live_control_menu_view);
        findViewById(R.id.tv_menu_message).setOnClickListener(this);
        findViewById(R.id.tv_menu_mic).setOnClickListener(this);
    }

    /**
     * Hiding the mic item leaves only the message item to click.
     */
    public void showMicMenu(boolean isHaveMic) {
        findViewById(R.id.tv_menu_mic).setVisibility(isHaveMic ? View.VISIBLE : View.GONE);
    }

    public void setOnMenuClickListener(OnMenuClick onMenuClick) {
        mOnMenuClick = onMenuClick;
    }

    public void showView() {
        show();
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the action, so a screen the action opens is not covered
        // by the menu.
        dismiss();
        // Only the two menu items are registered, so any id other than the message item means the
        // mic item. A message click needs setOnMenuClickListener to have been called.
        if (v.getId() == R.id.tv_menu_message) {
            mOnMenuClick.onMessageMenuClick();
        } else {
            mLiveActivity.getLiveOnMicHelper().showSettingView();
        }
    }
}
