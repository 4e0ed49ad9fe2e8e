/*
 * The live room screen. onCreate finds the fixed views and builds the helpers, then fetches the
 * room info by lsid. Everything that needs that info is made only after the fetch succeeds: the
 * live, the chat layer, the group message listener and the WaquShowHelper. Until then mLive,
 * mChatView and mWaquShowHelper stay null, so the public methods that touch them depend on the
 * load having finished. Group messages reach the chat list on the UI thread. They can also change
 * the room's receiveWacoin or queue a Waqu show action in RoomGiftsManager. onDestroy undoes the
 * listener and the show only when they were set up.
 */
package com.telvotra.android.vertical_s_huameiniaojs.live.txy;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.telvotra.android.vertical_s_huameiniaojs.R;
import com.telvotra.android.vertical_s_huameiniaojs.config.WaquAPI;
import com.telvotra.android.vertical_s_huameiniaojs.content.LiveUserInfoContent;
import com.telvotra.android.vertical_s_huameiniaojs.im.model.ChatMsgInfo;
import com.telvotra.android.vertical_s_huameiniaojs.im.model.ImExtUserInfo;
import com.telvotra.android.vertical_s_huameiniaojs.live.helper.LiveConversationHelper;
import com.telvotra.android.vertical_s_huameiniaojs.live.helper.LiveGameHelper;
import com.telvotra.android.vertical_s_huameiniaojs.live.helper.LiveGiftBagHelper;
import com.telvotra.android.vertical_s_huameiniaojs.live.helper.LiveGiftHelper;
import com.telvotra.android.vertical_s_huameiniaojs.live.helper.LiveInputHelper;
import com.telvotra.android.vertical_s_huameiniaojs.live.helper.LiveOnMicHelper;
import com.telvotra.android.vertical_s_huameiniaojs.live.helper.WaquShowHelper;
import com.telvotra.android.vertical_s_huameiniaojs.live.manager.RoomGiftsManager;
import com.telvotra.android.vertical_s_huameiniaojs.live.txy.view.LiveHallChatView;
import com.telvotra.android.vertical_s_huameiniaojs.ui.BaseActivity;
import com.telvotra.android.vertical_s_huameiniaojs.utils.GuestInfoManager;
import com.tencent.TIMGroupManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.waqu.android.framework.lib.GsonRequestWrapper;
import com.waqu.android.framework.session.Session;
import com.waqu.android.framework.store.model.Live;
import com.waqu.android.framework.store.model.UserInfo;
import com.waqu.android.framework.utils.CommonUtil;
import com.waqu.android.framework.utils.ImageLoaderUtil;
import com.waqu.android.framework.utils.PrefsUtil;
import com.waqu.android.framework.utils.StringUtil;

import java.util.List;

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
    private LiveUserInfoContent mLiveUserInfo;
    private LiveHallChatView mChatView;
    private TextView mPopularityTv, mWaCoinCountTv;
    private ImageView mAnimIv;
    private LiveInputHelper mLiveInputHelper;
    private LiveOnMicHelper mLiveOnMicHelper;
    private LiveConversationHelper mConversationHelper;
    private LiveGiftBagHelper mLiveGiftBagHelper;
    private LiveCamera mCamera = new LiveCamera();

    /**
     * One shared instance, so sendWaCoin can cancel the pending hide by identity before it posts a
     * new one.
     */
    private Runnable mHideWaCoinCount = new Runnable() {
        @Override
        public void run() {
            mWaCoinCountTv.setVisibility(View.GONE);
        }
    };

    /**
     * Shared for the same reason as mHideWaCoinCount, so startAnim can cancel and repost it.
     */
    private Runnable mHideAnim = new Runnable() {
        @Override
        public void run() {
            mAnimIv.setVisibility(View.GONE);
        }
    };

    /** 直播群消息进聊天列表; receive_type消息改变直播间是否收蛙币; 带蛙趣秀动作的消息排队演出 */
    private TIMMessageListener mGroupMsgListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(final List<TIMMessage> msgs) {
            // The IM callback is not assumed to run on the main thread, and the chat view and text
            // views are only touched from inside runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (TIMMessage msg : msgs) {
                        // addChatRoomMsg may return null, and the null check on the next line
                        // keeps such a message out of the receive_type and show handling.
                        ChatMsgInfo msgInfo = mChatView.addChatRoomMsg(msg);
                        ImExtUserInfo userInfo = msgInfo == null ? null : msgInfo.getIMUserInfo();
                        // A receive_type message updates the cached live first, so
                        // setReceiveTypeView sees the new receiveWacoin value.
                        if (userInfo != null && "receive_type".equals(userInfo.type)) {
                            mLive.receiveWacoin = userInfo.receiveWacoin;
                            mChatView.setReceiveTypeView(mLive, userInfo);
                        }
                        // A message is queued only when it carries a waquXiu with a non-empty
                        // actionId. A message can be both a receive_type change and a show action.
                        if (userInfo != null && userInfo.waquXiu != null && StringUtil.isNotNull(userInfo.waquXiu.actionId)) {
                            RoomGiftsManager.getInstance().addGift2Queue(userInfo);
                        }
                    }
                }
            });
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layer_av_live);
        mRootView = (FrameLayout) findViewById(R.id.flayout_live_root);
        mCoverIv = (ImageView) findViewById(R.id.img_live_cover);
        mAnchorNameTv = (TextView) findViewById(R.id.tv_anchor_name);
        mPopularityTv = (TextView) findViewById(R.id.tv_anchor_popularity);
        mWaCoinCountTv = (TextView) findViewById(R.id.tv_wacoin_count);
        mAnimIv = (ImageView) findViewById(R.id.iv_live_anim);
        mLiveGiftHelper = new LiveGiftHelper(this);
        mLiveGameHelper = new LiveGameHelper(this);
        mLiveOnMicHelper = new LiveOnMicHelper(this);
        mConversationHelper = new LiveConversationHelper(this);
        mLiveGiftBagHelper = new LiveGiftBagHelper(this);
        // A tap on the cover brings back the chat layer, which mirrors switchViewPagerItem(0)
        // hiding it.
        mCoverIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchViewPagerItem(1);
            }
        });
        // A missing or empty lsid extra falls back to the demo room id in resources.
        String lsid = getIntent().getStringExtra(EXTRA_LSID);
        // 没有指定直播时进示例直播
        loadLiveInfo(StringUtil.isNull(lsid) ? getString(R.string.default_live_lsid) : lsid);
    }

    private void loadLiveInfo(final String lsid) {
        new GsonRequestWrapper<LiveUserInfoContent>() {
            @Override
            protected String generalUrl() {
                // The lsid is URI-encoded, so reserved characters in it cannot break the query
                // string.
                return WaquAPI.getInstance().LIVE_USER_INFO + "?lsid=" + Uri.encode(lsid);
            }

            @Override
            protected void onError(int statusCode, VolleyError error) {
                // On a failed fetch only a toast shows; mLive stays null, and every later step
                // that needs it is skipped.
                CommonUtil.showToast(mContext, R.string.net_error, Toast.LENGTH_SHORT);
            }

            @Override
            protected void onSuccess(LiveUserInfoContent liveUserInfo) {
                // mLive and mLiveUserInfo must be set before showChatView, which reads both.
                mLive = liveUserInfo.live;
                mLiveUserInfo = liveUserInfo;
                PrefsUtil.saveCommonIntPrefs("sp_total_wacoin", liveUserInfo.wacoin);
                if (!Session.getInstance().isLogined()) {
                    GuestInfoManager.GuestInfo guestInfo = new GuestInfoManager.GuestInfo();
                    guestInfo.wacoin = liveUserInfo.wacoin;
                    // A guest has no session account, so the wacoin balance is also stored in the
                    // guest info.
                    GuestInfoManager.getInstance().saveGuestInfo(guestInfo);
                }
                showChatView();
                ImageLoaderUtil.loadImage(mLive.imgUrl, mCoverIv);
                mAnchorNameTv.setText(mLive.anchor.nickName);
                // The show helper is built last, after the cover image is set, and it takes the
                // room's default waquXiu.
                mWaquShowHelper = new WaquShowHelper(AvLiveActivity.this, liveUserInfo.waquXiu);
            }
        }.start(Request.Method.GET, LiveUserInfoContent.class);
    }

    /** 直播信息到了才有聊天层: 交给它直播信息, 再接收直播群消息 */
    private void showChatView() {
        UserInfo userInfo = Session.getInstance().getCurUserInfo();
        // With no logged-in user, isAnchor is false, so the view is set up for a viewer.
        boolean isAnchor = userInfo != null && mLive.anchor.uid.equals(userInfo.uid);
        // A ViewStub inflates only once and is then replaced in the hierarchy, so this method
        // relies on running once per activity.
        mChatView = (LiveHallChatView) ((ViewStub) findViewById(R.id.vs_live_hall_chat)).inflate();
        mChatView.initButtonView(mLiveUserInfo);
        mChatView.setLive(mLive, isAnchor, !isAnchor);
        mChatView.setGiftBagVisible();
        mChatView.updateMyProperty();
        mLiveInputHelper = new LiveInputHelper(this, mChatView);
        // The listener is added last, once mChatView exists, because the listener writes into it.
        TIMGroupManager.getInstance().addMessageListener(mLive.lsid, mGroupMsgListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A non-null mLive means onSuccess ran, so the listener was added and mChatView exists.
        if (mLive != null) {
            TIMGroupManager.getInstance().removeMessageListener(mLive.lsid, mGroupMsgListener);
            mChatView.clearWbCoinCache();
        }
        if (mWaquShowHelper != null) {
            mWaquShowHelper.destroy();
        }
    }

    /** 被禁言的观众不能发言和送礼 */
    public boolean isForbidden(boolean showTip) {
        // Before the room info arrives, nobody counts as forbidden.
        boolean forbidden = mLiveUserInfo != null && mLiveUserInfo.forbidden;
        if (forbidden && showTip) {
            CommonUtil.showToast(mContext, R.string.live_forbidden_tip, Toast.LENGTH_SHORT);
        }
        return forbidden;
    }

    /** 0: 清屏, 只看直播画面; 1: 聊天层 */
    public void switchViewPagerItem(int item) {
        // Before the chat layer is inflated, the call does nothing.
        if (mChatView != null) {
            mChatView.setVisibility(item == 0 ? View.GONE : View.VISIBLE);
        }
    }

    public void updateAnchorProperty(ImExtUserInfo imMsg) {
        // The popularity view stays hidden until the first property update arrives.
        mPopularityTv.setText(getString(R.string.live_popularity, imMsg.popularity));
        mPopularityTv.setVisibility(View.VISIBLE);
    }

    /** 显示本次连送的蛙币数 */
    public void sendWaCoin(int count, boolean isOnLongTouch) {
        // Text shows the running count, e.g. count 3 shows "x3".
        mWaCoinCountTv.setText("x" + count);
        mWaCoinCountTv.setVisibility(View.VISIBLE);
        mWaCoinCountTv.removeCallbacks(mHideWaCoinCount);
        // Each call pushes the hide back, so the count disappears 2000 ms after the last call, not
        // the first.
        mWaCoinCountTv.postDelayed(mHideWaCoinCount, 2000);
    }

    public void startWaCoinRain(ImExtUserInfo imMsg) {
        // The deltas are pixels from the image's own place, from half the root height above to
        // half below. For example, a 1600 px root moves the image from -800 to +800.
        startAnim(R.drawable.ic_big_wacoin, new TranslateAnimation(0, 0, -mRootView.getHeight() / 2, mRootView.getHeight() / 2));
    }

    public void startStarAnimate() {
        startAnim(R.drawable.ic_live_star, AnimationUtils.loadAnimation(this, R.anim.scale_small_to_big));
    }

    public void startWaCoinStarAnimate() {
        startAnim(R.drawable.ic_big_wacoin, AnimationUtils.loadAnimation(this, R.anim.scale_small_to_big));
    }

    private void startAnim(int imgRes, Animation animation) {
        // The given duration overrides whatever the animation resource declares. It matches the
        // 1000 ms hide below, so the image goes when the animation ends.
        animation.setDuration(1000);
        mAnimIv.setImageResource(imgRes);
        mAnimIv.setVisibility(View.VISIBLE);
        mAnimIv.startAnimation(animation);
        // Cancelling first stops an earlier hide from cutting a newer animation short.
        mAnimIv.removeCallbacks(mHideAnim);
        mAnimIv.postDelayed(mHideAnim, 1000);
    }

    public void onSwitchCamera() {
        // The chat view's flash control follows what switchCamera returns.
        mChatView.setFlashAble(mCamera.switchCamera());
    }

    public void enableFlashMode() {
        // The chat view's flash state follows what switchFlash returns.
        mChatView.switchFlashMode(mCamera.switchFlash());
    }

    public LiveInputHelper getLiveInputHelper() {
        return mLiveInputHelper;
    }

    public LiveOnMicHelper getLiveOnMicHelper() {
        return mLiveOnMicHelper;
    }

    public LiveConversationHelper getConversationHelper() {
        return mConversationHelper;
    }

    public LiveGiftBagHelper getLiveGiftBagHelper() {
        return mLiveGiftBagHelper;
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
        // The input helper gets the back press first, then the game helper. The activity leaves
        // only when neither of them consumes it.
        if (!mLiveInputHelper.onBackPressed() && !mLiveGameHelper.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the game helper, whatever the request code.
        mLiveGameHelper.onActivityResult(requestCode, resultCode, data);
    }

    public WaquShowHelper getWaquShowHelper() {
        return mWaquShowHelper;
    }
}
