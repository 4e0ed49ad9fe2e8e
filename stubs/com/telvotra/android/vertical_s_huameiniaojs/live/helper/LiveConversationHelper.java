// Stands in for the private conversations of the IM service, which the in-process IM stand-in does not carry.
package com.telvotra.android.vertical_s_huameiniaojs.live.helper;

import android.content.Context;
import android.view.View;

import com.telvotra.android.vertical_s_huameiniaojs.R;
import com.telvotra.android.vertical_s_huameiniaojs.ui.widget.CommonDialog;

public class LiveConversationHelper {

    private Context mContext;

    public LiveConversationHelper(Context context) {
        mContext = context;
    }

    public void showLiveConversationView() {
        final CommonDialog dialog = new CommonDialog(mContext);
        dialog.setTitle(mContext.getString(R.string.live_private_msg));
        dialog.setMessage(mContext.getString(R.string.live_private_msg_unavailable));
        dialog.setPositiveListener(R.string.tip_know, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.hidDialog();
            }
        });
        dialog.showDialog();
    }
}
