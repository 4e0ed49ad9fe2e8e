/*
 * A confirm dialog on the common layout with a message, an optional top icon, and positive and
 * cancel buttons. showDialog fills these fresh on each call and shows the dialog. A button click
 * only calls the listener; the dialog stays open unless the listener dismisses it.
 */
package com.telvotra.android.vertical_s_huameiniaojs.live.txy.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.telvotra.android.vertical_s_huameiniaojs.R;

/**
 * 直播间的确认对话框
 */
public class LiveExistDialog extends Dialog {

    public interface LiveDialogListener {
        void posListener();

        void cancleListener();
    }

    public LiveExistDialog(Context context) {
        super(context);
        setContentView(R.layout.common_dialog);
    }

    /**
     * Each call replaces both click listeners, so the latest listener gets the clicks. The
     * listener must not be null, or a click throws.
     */
    public void showDialog(int iconRes, String message, String posText, String cancelText, final LiveDialogListener listener) {
        TextView messageTv = (TextView) findViewById(R.id.tv_dialog_message);
        messageTv.setText(message);
        // An iconRes of 0 or less clears the top drawable, so a dialog reused without an icon
        // shows none.
        messageTv.setCompoundDrawablesWithIntrinsicBounds(0, iconRes > 0 ? iconRes : 0, 0, 0);
        TextView posTv = (TextView) findViewById(R.id.tv_dialog_positive);
        posTv.setText(posText);
        posTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.posListener();
            }
        });
        TextView cancelTv = (TextView) findViewById(R.id.tv_dialog_cancel);
        cancelTv.setText(cancelText);
        // The cancel button is forced visible on every call, whatever the layout's default is.
        cancelTv.setVisibility(View.VISIBLE);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.cancleListener();
            }
        });
        show();
    }
}
