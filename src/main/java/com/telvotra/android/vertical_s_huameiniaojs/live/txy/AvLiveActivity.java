package com.telvotra.android.vertical_s_huameiniaojs.live.txy;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.telvotra.android.vertical_s_huameiniaojs.R;
import com.telvotra.android.vertical_s_huameiniaojs.config.WaquAPI;
import com.telvotra.android.vertical_s_huameiniaojs.content.LiveUserInfoContent;
import com.telvotra.android.vertical_s_huameiniaojs.live.helper.LiveGameHelper;
import com.telvotra.android.vertical_s_huameiniaojs.live.helper.LiveGiftHelper;
import com.telvotra.android.vertical_s_huameiniaojs.live.helper.WaquShowHelper;
import com.telvotra.android.vertical_s_huameiniaojs.ui.BaseActivity;
import com.waqu.android.framework.lib.GsonRequestWrapper;
import com.waqu.android.framework.store.model.Live;
import com.waqu.android.framework.utils.CommonUtil;
import com.waqu.android.framework.utils.ImageLoaderUtil;
import com.waqu.android.framework.utils.PrefsUtil;

/**
 * 直播间
 */
public class AvLiveActivity extends BaseActivity {

    /** 直播id */
    public static final String EXTRA_LSID = "lsid";

    private FrameLayout mRootView;
    private ImageView mCoverIv;
    private TextView mAnchorNameTv;
    private Live mLive;
    private LiveGiftHelper mLiveGiftHelper;
    private LiveGameHelper mLiveGameHelper;
    private WaquShowHelper mWaquShowHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layer_av_live);
        mRootView = (FrameLayout) findViewById(R.id.flayout_live_root);
        mCoverIv = (ImageView) findViewById(R.id.img_live_cover);
        mAnchorNameTv = (TextView) findViewById(R.id.tv_anchor_name);
        mLiveGiftHelper = new LiveGiftHelper(this);
        mLiveGameHelper = new LiveGameHelper(this);
        loadLiveInfo(getIntent().getStringExtra(EXTRA_LSID));
    }

    private void loadLiveInfo(final String lsid) {
        new GsonRequestWrapper<LiveUserInfoContent>() {
            @Override
            protected String generalUrl() {
                return WaquAPI.getInstance().LIVE_USER_INFO + "?lsid=" + Uri.encode(lsid);
            }

            @Override
            protected void onError(int statusCode, VolleyError error) {
                CommonUtil.showToast(mContext, R.string.net_error, Toast.LENGTH_SHORT);
            }

            @Override
            protected void onSuccess(LiveUserInfoContent liveUserInfo) {
                mLive = liveUserInfo.live;
                PrefsUtil.saveCommonIntPrefs("sp_total_wacoin", liveUserInfo.wacoin);
                ImageLoaderUtil.loadImage(mLive.imgUrl, mCoverIv);
                mAnchorNameTv.setText(mLive.anchor.nickName);
                mWaquShowHelper = new WaquShowHelper(AvLiveActivity.this, liveUserInfo.waquXiu);
            }
        }.start(0, LiveUserInfoContent.class);
    }

    @Override
    public String getRefer() {
        return "live";
    }

    public Live getLive() {
        return mLive;
    }

    /** 直播间根布局, 各Helper的浮层加在这里 */
    public FrameLayout getRootView() {
        return mRootView;
    }

    public LiveGiftHelper getLiveGiftHelper() {
        return mLiveGiftHelper;
    }

    public LiveGameHelper getLiveGameHelper() {
        return mLiveGameHelper;
    }

    @Override
    public void onBackPressed() {
        if (!mLiveGameHelper.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mLiveGameHelper.onActivityResult(requestCode, resultCode, data);
    }

    public WaquShowHelper getWaquShowHelper() {
        return mWaquShowHelper;
    }
}
