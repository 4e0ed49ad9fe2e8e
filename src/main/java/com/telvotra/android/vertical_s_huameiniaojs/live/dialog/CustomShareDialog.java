/*
 * Builds a share dialog that cannot be cancelled, showing a title, a picture, content text and an
 * edit field for the user's own words. The caller sets the title, content, picture and two
 * listeners first, then calls create(), because create() reads those fields once while filling the
 * inflated views. Both buttons hide the soft keyboard and dismiss the dialog before they call
 * their listener. OK passes the edit field's text and Cancel passes an empty string. Focus and the
 * keyboard go to the edit field 100 ms after create() runs.
 */
package com.telvotra.android.vertical_s_huameiniaojs.live.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.waqu.android.framework.utils.ImageLoaderUtil;
import com.telvotra.android.vertical_s_huameiniaojs.R;
import com.telvotra.android.vertical_s_huameiniaojs.utils.ShortcutsUtil;

public class CustomShareDialog {

    /**
     * Used to inflate the layout, to build the AlertDialog and by the keyboard show and hide
     * helpers.
     */
    private Context mContext;
    private String mShareTitle;
    private String mShareContent;
    /**
     * Handed as is to ImageLoaderUtil.loadImage when create() runs.
     */
    private String mSharePic;
    /**
     * 确认事件的监听
     */
    private OnDialogClickListener positiveBtnClickListener;
    /**
     * 取消事件的监听
     */
    private OnDialogClickListener negativeBtnClickListener;

    public CustomShareDialog(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Set share dialog title
     * @param mShareTitle
     */
    public void setShareTitle(String mShareTitle) {
        this.mShareTitle = mShareTitle;
    }

    /**
     * Set share dialog content
     * @param mShareContent
     */
    public void setShareContent(String mShareContent) {
        this.mShareContent = mShareContent;
    }

    public void setSharePic(String mSharePic) {
        this.mSharePic = mSharePic;
    }

    public interface OnDialogClickListener {
        void onClick(DialogInterface dialog, String content);
    }

    public void setPositiveBtnClickListener(OnDialogClickListener positiveBtnClickListener) {
        this.positiveBtnClickListener = positiveBtnClickListener;
    }

    public void setNegativeBtnClickListener(OnDialogClickListener negativeBtnClickListener) {
        this.negativeBtnClickListener = negativeBtnClickListener;
    }

    /**
     * Each call inflates a new view and builds a new AlertDialog from the field values at that
     * moment, so a setter called afterwards does not change a dialog that was already built.
     */
    public Dialog create() {
        View dialogView = View.inflate(mContext, R.layout.live_share_group, null);
        TextView mDialogTitle = (TextView) dialogView.findViewById(R.id.tv_share_title);
        ImageView mSharePicImg = (ImageView) dialogView.findViewById(R.id.img_share_pic);
        TextView mShareContentTv = (TextView) dialogView.findViewById(R.id.tv_share_content);
        final EditText contentEt = (EditText) dialogView.findViewById(R.id.ed_share_content);
        mDialogTitle.setText(mShareTitle);
        ImageLoaderUtil.loadImage(mSharePic, mSharePicImg);
        mShareContentTv.setText(mShareContent);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(dialogView);
        // Together with setCanceledOnTouchOutside(false) below, neither the back key nor an
        // outside tap closes the dialog, so only the two buttons close it.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.app_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //隐藏输入法
                ShortcutsUtil.hideSoftInput(mContext, contentEt);
                // The edit field is still read after dismiss, because contentEt is the captured
                // view object and keeps its text.
                dialog.dismiss();
                if (positiveBtnClickListener != null) {
                    // The listener gets whatever text is in the field, which may be an empty
                    // string if the user typed nothing.
                    positiveBtnClickListener.onClick(dialog, contentEt.getText().toString());
                }
            }
        });
        builder.setNegativeButton(R.string.app_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //隐藏输入法
                ShortcutsUtil.hideSoftInput(mContext, contentEt);
                dialog.dismiss();
                if (negativeBtnClickListener != null) {
                    // Cancel always reports an empty string, so the listener can use the same
                    // signature for both buttons without reading the field.
                    negativeBtnClickListener.onClick(dialog, "");
                }
            }
        });

        // The focus request and keyboard show are posted with a 100 ms delay instead of run now,
        // since at this point the dialog has not yet been created or shown.
        contentEt.postDelayed(new Runnable() {
            @Override
            public void run() {
                contentEt.requestFocus();
                //显示输入法
                ShortcutsUtil.showSoftInput(mContext, contentEt);
            }
        }, 100);

        AlertDialog mDialog = builder.create();
        mDialog.setCanceledOnTouchOutside(false);
        return mDialog;
    }
}
