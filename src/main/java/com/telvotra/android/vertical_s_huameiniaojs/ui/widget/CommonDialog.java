/*
 * Wraps a Dialog built from the common_dialog layout, with a title, a message and two text
 * buttons. Callers fill it through the setters, show it with showDialog and close it with
 * hidDialog. setTitle and setCancelListener also force their views visible, while setMessage and
 * the positive setters leave visibility alone.
 */
package com.telvotra.android.vertical_s_huameiniaojs.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.telvotra.android.vertical_s_huameiniaojs.R;

/**
 * 通用对话框: 标题, 内容, 确定和取消按钮
 */
public class CommonDialog {

    private Dialog mDialog;
    private TextView mTitleTv;
    private TextView mMessageTv;
    private TextView mPositiveTv;
    private TextView mCancelTv;

    public CommonDialog(Context context) {
        mDialog = new Dialog(context);
        mDialog.setContentView(R.layout.common_dialog);
        mTitleTv = (TextView) mDialog.findViewById(R.id.tv_dialog_title);
        mMessageTv = (TextView) mDialog.findViewById(R.id.tv_dialog_message);
        mPositiveTv = (TextView) mDialog.findViewById(R.id.tv_dialog_positive);
        mCancelTv = (TextView) mDialog.findViewById(R.id.tv_dialog_cancel);
    }

    public void setTitle(String title) {
        mTitleTv.setText(title);
        mTitleTv.setVisibility(View.VISIBLE);
    }

    public void setMessage(String message) {
        mMessageTv.setText(message);
    }

    public void setPositiveListener(int textRes, View.OnClickListener listener) {
        // Resolves the string resource through the dialog's context and delegates to the String
        // overload.
        setPositiveListener(mDialog.getContext().getString(textRes), listener);
    }

    public void setPositiveListener(String text, View.OnClickListener listener) {
        mPositiveTv.setText(text);
        // The listener is set on the text view only and does not close the dialog, so it must call
        // hidDialog itself if that is wanted.
        mPositiveTv.setOnClickListener(listener);
    }

    public void setCancelListener(String text, View.OnClickListener listener) {
        mCancelTv.setText(text);
        mCancelTv.setOnClickListener(listener);
        // The cancel button shows only after this call; no int resource overload exists for it.
        mCancelTv.setVisibility(View.VISIBLE);
    }

    public void showDialog() {
        mDialog.show();
    }

    public void hidDialog() {
        mDialog.dismiss();
    }
}
