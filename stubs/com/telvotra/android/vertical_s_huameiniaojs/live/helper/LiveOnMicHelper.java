// Stands in for the mic-link helper of the live SDK: its settings are one switch, whether viewers may link their mic.
package com.telvotra.android.vertical_s_huameiniaojs.live.helper;

import android.content.Context;
import android.view.View;

import com.telvotra.android.vertical_s_huameiniaojs.R;
import com.telvotra.android.vertical_s_huameiniaojs.ui.widget.CommonDialog;
import com.waqu.android.framework.utils.PrefsUtil;

public class LiveOnMicHelper {

    private static final String PREF_MIC_ON = "live_mic_on";

    private Context mContext;

    public LiveOnMicHelper(Context context) {
        mContext = context;
    }

    public void showSettingView() {
        final boolean micOn = PrefsUtil.getCommonBooleanPrefs(PREF_MIC_ON, true);
        final CommonDialog dialog = new CommonDialog(mContext);
        dialog.setTitle(mContext.getString(R.string.live_mic_setting));
        dialog.setMessage(mContext.getString(micOn ? R.string.live_mic_on : R.string.live_mic_off));
        dialog.setPositiveListener(micOn ? R.string.live_mic_turn_off : R.string.live_mic_turn_on, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefsUtil.saveCommonBooleanPrefs(PREF_MIC_ON, !micOn);
                dialog.hidDialog();
            }
        });
        dialog.showDialog();
    }
}
