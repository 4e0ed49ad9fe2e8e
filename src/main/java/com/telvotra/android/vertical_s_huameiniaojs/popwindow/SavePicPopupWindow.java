/*
 * Bottom popup menu with save and cancel views, exposed as public fields so the caller can attach
 * click listeners to them.
 */
package com.telvotra.android.vertical_s_huameiniaojs.popwindow;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.telvotra.android.vertical_s_huameiniaojs.R;

/**
 * 保存图片菜单
 */
public class SavePicPopupWindow extends PopupWindow {

    public View mSavePic;
    public View mCancle;
    private Context mContext;

    public SavePicPopupWindow(Context context) {
        // Inflated with no parent, at full width and content height; the final true makes the
        // popup focusable, so it takes touches and the back key.
        super(LayoutInflater.from(context).inflate(R.layout.popup_save_pic, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mContext = context;
        mSavePic = getContentView().findViewById(R.id.tv_save_pic);
        mCancle = getContentView().findViewById(R.id.tv_cancle);
    }

    public void show() {
        // The context must be an Activity, because its decor view is the anchor for showing the
        // popup at the bottom with no offset.
        showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public boolean isShown() {
        return isShowing();
    }
}
