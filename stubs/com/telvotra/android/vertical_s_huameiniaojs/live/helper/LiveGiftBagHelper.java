// Stands in for the live room's gift bag, a purchase: it goes to the billing stand-in, which answers unpaid.
package com.telvotra.android.vertical_s_huameiniaojs.live.helper;

import com.telvotra.android.vertical_s_huameiniaojs.pay.ui.PayActivity;
import com.telvotra.android.vertical_s_huameiniaojs.ui.BaseActivity;

public class LiveGiftBagHelper {

    private BaseActivity mActivity;

    public LiveGiftBagHelper(BaseActivity activity) {
        mActivity = activity;
    }

    public void showLiveRedPackView() {
        PayActivity.invoke(mActivity, "gift_bag", mActivity.getRefer() + "_gift_bag", 139);
    }
}
