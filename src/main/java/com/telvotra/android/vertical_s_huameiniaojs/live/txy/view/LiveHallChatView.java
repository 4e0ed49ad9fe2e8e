/*
 * Bottom control bar of a live room: it inflates the chat list and the action buttons, shows or
 * hides them by the viewer's role and the live's settings, and routes clicks to helpers on the
 * hosting AvLiveActivity, which the context must be. Incoming IM messages are appended to a capped
 * chat list that follows the newest row unless the user has scrolled away. Wacoin gifting works as
 * a batch: a tap or a timer-driven long press adds to a pending count and deducts it from the
 * balance label at once. A handler posts the batch to the server 2000 ms after the last addition
 * and restores the balance if the post fails. The balance label text doubles as the current
 * balance, with a stored preference as fallback and persisted copy.
 */
package com.telvotra.android.vertical_s_huameiniaojs.live.txy.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;
import com.waqu.android.framework.analytics.Analytics;
import com.waqu.android.framework.lib.GsonRequestWrapper;
import com.waqu.android.framework.session.Session;
import com.waqu.android.framework.store.model.Live;
import com.waqu.android.framework.store.model.UserInfo;
import com.waqu.android.framework.utils.CommonUtil;
import com.waqu.android.framework.utils.LogUtil;
import com.waqu.android.framework.utils.PrefsUtil;
import com.waqu.android.framework.utils.StringUtil;
import com.telvotra.android.vertical_s_huameiniaojs.R;
import com.telvotra.android.vertical_s_huameiniaojs.config.PostParams;
import com.telvotra.android.vertical_s_huameiniaojs.config.WaquAPI;
import com.telvotra.android.vertical_s_huameiniaojs.content.LiveUserInfoContent;
import com.telvotra.android.vertical_s_huameiniaojs.im.adapter.ChatHallMessageAdapter;
import com.telvotra.android.vertical_s_huameiniaojs.im.model.ChatMsgInfo;
import com.telvotra.android.vertical_s_huameiniaojs.im.model.ImExtUserInfo;
import com.telvotra.android.vertical_s_huameiniaojs.im.view.MessageTipsView;
import com.telvotra.android.vertical_s_huameiniaojs.live.content.ResultInfoContent;
import com.telvotra.android.vertical_s_huameiniaojs.live.txy.AvLiveActivity;
import com.telvotra.android.vertical_s_huameiniaojs.live.txy.LiveUtil;
import com.telvotra.android.vertical_s_huameiniaojs.pay.ui.PayActivity;
import com.telvotra.android.vertical_s_huameiniaojs.pgc.activity.PgcUserIdentiActivity;
import com.telvotra.android.vertical_s_huameiniaojs.ui.LoginControllerActivity;
import com.telvotra.android.vertical_s_huameiniaojs.ui.ShareActivity;
import com.telvotra.android.vertical_s_huameiniaojs.utils.GuestInfoManager;
import com.telvotra.android.vertical_s_huameiniaojs.utils.SdkLevelUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 直播发消息页面
 */
public class LiveHallChatView extends LinearLayout implements View.OnClickListener, AbsListView.OnScrollListener, LiveControlMenuView.OnMenuClick {

    /**
     * 蛙币连送的时间间隔,最小为10
     */
    private int mWacoinSendInterval = 10;
    /**
     * Amount added to the pending batch on each timer tick of a long press; it may be fractional,
     * so ticks accumulate in curDonateWbFloatCount and only the whole part is counted.
     */
    private float mWacoinSendPerCount = 1f;

    /**
     * Message codes for mSendWaCoinHandler; it handles all five in one switch, so each value must
     * stay distinct from the others.
     */
    private static final int MSG_WHAT_SEND_WACOIN_SERVER = 1;
    private static final int WA_COIN_TOUCH = 1001;
    private static final int MSG_WHAT_SCROLL_TO_BOTTOM = 2;
    private static final int MSG_WHAT_START_AUTO = 3;
    private static final int MSG_WHAT_STOP_AUTO = 4;


    private AvLiveActivity mLiveActivity;
    private LinearLayout mQavActionLayout;                 //直播底部底部
    private ImageButton mSwitchCameraBtn;                  //切换摄像头
    private ImageButton mFlashCameraBtn;                   //闪光灯
    private ImageButton mWabiCoinBtn;                      //蛙币
    private ImageButton mSwitchScreenBtn;                  //切换到横竖屏模式
    private LinearLayout mWacoinRateLayout;                //座位费
    private TextView mWacoinRateTv;                        //座位费率
    private FrameLayout mBuyWaCoinLayout;
    private TextView mTotalWaCoinTv;                       //余额
    private TextView mShareTipCountTv;                      //分享提示次数
    private ImageView mShareTipsIv;
    private ImageView mChatEnterBtn;


    private ImageView mMicSettingIv, mGiftBagView;  //连麦设置 礼物红包
    private ListView mListView;                            //弹幕列表
    private LiveControlMenuView mLiveControlMenuView;
    private MessageTipsView mImChatEnterView;

    private Animation mWaCoinAnimate;
    private ImageView mDiamondEnterBtn;                 //钻石入口
    private RelativeLayout mBottomEnterLayout;
    private ChatHallMessageAdapter mAdapter;
    private ImageView mAnchorTaskIv;              //主播任务

    private boolean isAutoSend;     //蛙币是否自动发送的标志
    private int mAutoWacoinMaxNum; // 自动发送蛙币最大数量
    /**
     * Runs on the looper of the thread that builds the view, so the Timer thread reaches the UI
     * and the balance state only by posting WA_COIN_TOUCH here.
     */
    private Handler mSendWaCoinHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Fires 2000 ms after the last donation, or at once from clearWbCoinCache: it ends
                // auto-send, posts the whole pending batch, then clears both counters and
                // re-snapshots the balance from the label, which already has the batch deducted.
                case MSG_WHAT_SEND_WACOIN_SERVER:
                    removeMessages(MSG_WHAT_START_AUTO);
                    sendEmptyMessage(MSG_WHAT_STOP_AUTO);
                    submitWaCoin(curDonateWbCount);
                    curDonateWbCount = 0;
                    curDonateWbFloatCount = 0;
                    totalWaCount = getCurWaCoin();
                    break;
                // One timer tick of a long press or auto-send; it is skipped once the activity is
                // finishing, so no donation is added while the screen closes.
                case WA_COIN_TOUCH:
                    if (mLiveActivity != null && !mLiveActivity.isFinishing()) {
                        donateWaCoin(true);
                    }
                    break;
                // Delayed return to the newest message; clearing isScroll lets addChatRoomMsg
                // resume following new rows.
                case MSG_WHAT_SCROLL_TO_BOTTOM:
                    if (mAdapter.getCount() > 1) {
                        setSelection(false);
                    }
                    isScroll = false;
                    break;
                // Only swaps the icon and shows a toast; the timer started on touch keeps ticking
                // and drives the donations.
                case MSG_WHAT_START_AUTO:
                    isAutoSend = true;
                    mWabiCoinBtn.setBackgroundResource(R.drawable.ic_big_wacoin_auto);
                    CommonUtil.showToast("开启蛙币自动送出");
                    break;
                // The icon falls back to plain or gray depending on whether the label still shows
                // a positive balance.
                case MSG_WHAT_STOP_AUTO:
                    isAutoSend = false;
                    if (getCurWaCoin() > 0) {
                        mWabiCoinBtn.setBackgroundResource(R.drawable.ic_big_wacoin);
                    } else {
                        mWabiCoinBtn.setBackgroundResource(R.drawable.ic_big_wacoin_gray);
                    }
                    break;
            }
        }

        ;
    };

    /**
     * Callback the adapter gets for a tap on a chat row, with a list position that still includes
     * header rows.
     */
    public interface LiveChatViewReplayListener {
        public void replay(int position);
    }

    /**
     * Created once in setWaCoinTouch; sendPrePkWabi and setReceiveTypeView use it to end a running
     * press from outside the touch stream.
     */
    private OnViewTouchListener mOnViewTouchListener;
    private boolean isHaveMic;
    private ImageView mPayTurnIv;            //转盘
    private String mPayTurnWapUrl;
    private String mAnchorTaskUrl;           //主播任务url
    private LiveExistDialog mPayDialog;
    /**
     * True from a touch or fling until the delayed scroll-to-bottom runs; while set, new messages
     * only auto-scroll if the list is already at its end.
     */
    private boolean isScroll;
    /**
     * Set in onScroll when the visible range reaches the last row, e.g. first 5 plus 10 visible
     * equals 15 total.
     */
    private boolean isScrollEnd;
    /**
     * Fires long-press ticks on its own thread; each new press cancels and replaces it.
     */
    private Timer mTimer;
    /**
     * Zero means no batch is open, which addWaCoinBySystem, updateMyProperty and clearWbCoinCache
     * use to choose between the live label and the stored balance.
     */
    private int curDonateWbCount = 0;      //当前送出的蛙币数
    private float curDonateWbFloatCount = 0;      //当前送出的蛙币(按每次送出数量累计的浮点值)
    /**
     * Makes timer ticks return without posting once the press has ended and auto-send is off.
     */
    private boolean isSendStop;           //结束发送蛙币
    /**
     * Set when the live stops accepting wacoin during a batch, so the following ACTION_UP does not
     * end the press a second time; cleared on each ACTION_DOWN.
     */
    private boolean forceSendFlag;
    /**
     * Balance snapshot taken when a batch starts; the label is recomputed as this minus the
     * pending count.
     */
    private int totalWaCount = 0;
    private Live mLive;

    public LiveHallChatView(Context context) {
        super(context);
        initView();
    }

    public LiveHallChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public LiveHallChatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Clamps both values: an interval below 10 ms becomes 10 and a per-tick amount below 1 becomes
     * 1, e.g. (5, 0.5) gives (10, 1). A new interval only takes effect at the next press, when
     * takeSendCount schedules a fresh timer.
     */
    public void setSendWaCoinParam(int sendInterval, float perCount) {
        mWacoinSendInterval = sendInterval < 10 ? 10 : sendInterval;
        mWacoinSendPerCount = perCount < 1 ? 1 : perCount;
    }

    private void initView() {
        // The cast fails unless the view lives in an AvLiveActivity; every later helper call goes
        // through this reference.
        mLiveActivity = (AvLiveActivity) getContext();
        LayoutInflater.from(mLiveActivity).inflate(R.layout.live_hall_chat_view, this);
        findView();
    }

    private void findView() {
        mBottomEnterLayout = (RelativeLayout) findViewById(R.id.llayout_gift_enter);
        mChatEnterBtn = (ImageView) findViewById(R.id.imgbtn_live_chat);
        mDiamondEnterBtn = (ImageView) findViewById(R.id.imgbtn_live_diamond);
        mShareAvBtn = (ImageView) findViewById(R.id.qav_topbar_share);
        mShareTipCountTv = (TextView) findViewById(R.id.tv_share_tips_count);
        mShareTipsIv = (ImageView) findViewById(R.id.iv_share_tips);

        mQavActionLayout = (LinearLayout) findViewById(R.id.qav_action);
        mFlashCameraBtn = (ImageButton) findViewById(R.id.qav_action_flash);
        mSwitchCameraBtn = (ImageButton) findViewById(R.id.qav_action_switchcamera);
        mWabiCoinBtn = (ImageButton) findViewById(R.id.qav_action_wabicoin);
        mSwitchScreenBtn = (ImageButton) findViewById(R.id.qav_action_switch_screen);

        mWacoinRateLayout = (LinearLayout) findViewById(R.id.llayout_wacoin_rate);
        mWacoinRateTv = (TextView) findViewById(R.id.tv_wacoin_rate);
        mTotalWaCoinTv = (TextView) findViewById(R.id.tv_total_wacoin);
        mPayTurnIv = (ImageView) findViewById(R.id.iv_pay_turn);
        mMicSettingIv = (ImageView) findViewById(R.id.iv_seat_setting);
        mGiftBagView = (ImageView) findViewById(R.id.qav_gift_bag);
        mAnchorTaskIv = (ImageView) findViewById(R.id.iv_anchor_task);

        mBuyWaCoinLayout = (FrameLayout) findViewById(R.id.flayout_buy_wacoin);
        mImChatEnterView = (MessageTipsView) findViewById(R.id.layer_im_chat_enter);

        mListView = (ListView) findViewById(R.id.lv_chat_hall);
        // Normal transcript mode lets the list scroll itself on data changes only while its last
        // row is already visible.
        mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        if (!Build.MODEL.equals("Meitu M4s")) {
            mListView.setVerticalFadingEdgeEnabled(true);
        }

        // Replies to a tapped text message; the position is offset by the header rows to index the
        // adapter list, and any exception, such as an out-of-range index, is logged and ignored.
        LiveChatViewReplayListener mListener = new LiveChatViewReplayListener() {
            @Override
            public void replay(int position) {
                try {
                    if (canSendChatMessage()) {
                        // 设置评论
                        ChatMsgInfo chatMsgInfo = mAdapter.getList().get(
                                position - mListView.getHeaderViewsCount());
                        if (chatMsgInfo != null) {
                            if (chatMsgInfo.getElem() != null && chatMsgInfo.getElem().getType() == TIMElemType.Text) {
                                mLiveActivity.getLiveInputHelper().replyComment(chatMsgInfo);
                            } else if (chatMsgInfo.getIMUserInfo().broker != null) {

                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtil.e(e);
                }
            }
        };

        mAdapter = new ChatHallMessageAdapter(mLiveActivity, mListener, mLiveActivity.getRefer());
        mListView.setAdapter(mAdapter);
        // The adapter gets the activity's live before the first message arrives.
        mAdapter.setLive(mLiveActivity.getLive());

        mWaCoinAnimate = AnimationUtils.loadAnimation(mLiveActivity, R.anim.scale_small_to_big);
        initChatEnterBtn();
        // Shows the stored balance until a server reset or a donation updates the label.
        updateMyWaCoin(PrefsUtil.getCommonIntPrefs("sp_total_wacoin", 0));
        setListener();
        // The long-press listener is attached only if isForbidden(true) returns false at
        // construction; nothing reattaches it later.
        setWaCoinTouch();
    }

    /**
     * Share tips start hidden each time setLive runs.
     */
    private void initRestShareLiveCount() {
        mShareTipCountTv.setVisibility(GONE);
        mShareTipsIv.setVisibility(GONE);
    }

    /**
     * 设置发送消息入口
     */
    private void initChatEnterBtn() {
        // Creators always get the function icon; others get a reminder icon until
        // canSendChatMessage clears the first-click flag, then the normal icon.
        if (Session.getInstance().getCurUserInfo() != null && Session.getInstance().getCurUserInfo().isLiveCreater) {
            mChatEnterBtn.setImageResource(R.drawable.ic_anchor_function);
        } else {
            if (PrefsUtil.getCommonBooleanPrefs("flag_first_click_msg", true)) {
                mChatEnterBtn.setImageResource(R.drawable.live_message_remind);
            } else {
                mChatEnterBtn.setImageResource(R.drawable.live_ic_message);
            }
        }
    }

    /**
     * 记录连麦状态
     */
    public void initMicControl(boolean isHaveMic) {
        // Ignored once the activity is finishing; the stored value is read each time the creator's
        // menu opens.
        if (mLiveActivity != null && !mLiveActivity.isFinishing()) {
            this.isHaveMic = isHaveMic;
        }
    }

    public void initButtonView(LiveUserInfoContent liveuserInfo) {
        // Needs the live and its anchor; otherwise the previous URLs and auto-send limit are kept
        // and visibility is not refreshed.
        if (liveuserInfo != null && liveuserInfo.live != null && liveuserInfo.live.anchor != null) {
            this.mAutoWacoinMaxNum = liveuserInfo.autoWacoinMaxNum;
            mPayTurnWapUrl = liveuserInfo.payZhuanpanUrl;
            mAnchorTaskUrl = liveuserInfo.wacoinTaskUrl;
            initButtonView();
        }
    }

    /**
     * 控制各个button的可见性
     */
    public void initButtonView() {
        // Both icons need a non-empty URL and a known user: the turn icon shows for non-creators
        // of level 2 or higher, the task icon for creators only.
        UserInfo userInfo = Session.getInstance().getCurUserInfo();
        if (!StringUtil.isNull(mPayTurnWapUrl) && userInfo != null && !userInfo.isLiveCreater && userInfo.level >= 2) {
            mPayTurnIv.setVisibility(VISIBLE);
        } else {
            mPayTurnIv.setVisibility(GONE);
        }

        if (StringUtil.isNotNull(mAnchorTaskUrl) && userInfo != null && userInfo.isLiveCreater) {
            mAnchorTaskIv.setVisibility(VISIBLE);
        } else {
            mAnchorTaskIv.setVisibility(GONE);
        }

    }


    private void setListener() {
        mMicSettingIv.setOnClickListener(this);
        mPayTurnIv.setOnClickListener(this);
        mAnchorTaskIv.setOnClickListener(this);

        mFlashCameraBtn.setOnClickListener(this);
        mSwitchCameraBtn.setOnClickListener(this);
        mSwitchScreenBtn.setOnClickListener(this);
        mBuyWaCoinLayout.setOnClickListener(this);
        mImChatEnterView.setOnClickListener(this);
        mGiftBagView.setOnClickListener(this);
        mChatEnterBtn.setOnClickListener(this);
        mDiamondEnterBtn.setOnClickListener(this);
        mShareAvBtn.setOnClickListener(this);
        mShareTipsIv.setOnClickListener(this);
        mListView.setOnScrollListener(this);
    }

    /**
     * The badge shows only for a non-creator in a live that receives wacoin with rat above 1, and
     * rat is shown as a whole percent, e.g. 1.5 gives 150%.
     */
    public void changeWaCoinReward(double rat) {
        Live live = mLiveActivity.getLive();
        if (live == null) {
            mWacoinRateLayout.setVisibility(GONE);
            return;
        }
        if (Session.getInstance().getCurUserInfo() != null
                && !Session.getInstance().getCurUserInfo().isLiveCreater
                && live.receiveWacoin && rat > 1d) {
            mWacoinRateLayout.setVisibility(VISIBLE);
            // The tiny epsilon keeps truncation from losing a point when the double product lands
            // just below a whole number, as 100 * 1.15 does before the cast.
            mWacoinRateTv.setText(String.valueOf((int) ((100 * rat) + 0.00001)) + "%");
        } else {
            mWacoinRateLayout.setVisibility(GONE);
        }
    }

    private void setWaCoinTouch() {
        if (!mLiveActivity.isForbidden(true)) {
            if (mOnViewTouchListener == null) {
                mOnViewTouchListener = new OnViewTouchListener();
            }
            mWabiCoinBtn.setOnTouchListener(mOnViewTouchListener);
        }
    }

    /**
     * Ends an unfinished combo (pending count above zero) through the same path as lifting the
     * finger, which stops the timer and auto-send.
     */
    public void sendPrePkWabi() {
        //连击未结束
        if (curDonateWbCount > 0 && mOnViewTouchListener != null) {
            mOnViewTouchListener.sendWaCoin();
        }
    }

    /**
     * With no balance, a recharge dialog opens, reusing one dialog instance and dismissing it
     * first if it is still shown; otherwise one coin is added through donateWaCoin(false).
     */
    public void waCoinOnclick() {
        if (getCurWaCoin() <= 0) {
            if (mLiveActivity != null && !mLiveActivity.isFinishing()) {
                if (mPayDialog == null) {
                    mPayDialog = new LiveExistDialog(mLiveActivity);
                } else if (mPayDialog.isShowing()) {
                    mPayDialog.dismiss();
                }
                Analytics.getInstance().event("chipps", "refer:recharge_dia_wb",
                        "source:" + mLiveActivity.getSourceRefer());
                mPayDialog.showDialog(-1, "您的蛙币已用完,可充值购买", "去充值", "暂不购买", new LiveExistDialog.LiveDialogListener() {
                    @Override
                    public void posListener() {
                        if (mLiveActivity != null && !mLiveActivity.isFinishing()) {
                            mPayDialog.dismiss();
                        }
                        PayActivity.invoke(mLiveActivity, "wacoin", mLiveActivity.getRefer() + "_wb", 138);
                        Analytics.getInstance().event("btncli", "refer:recharge_dia_wb", "type:recharge",
                                "source:" + mLiveActivity.getSourceRefer());
                    }

                    @Override
                    public void cancleListener() {
                        if (mLiveActivity != null && !mLiveActivity.isFinishing()) {
                            mPayDialog.dismiss();
                        }
                    }
                });
            }
        } else {
            donateWaCoin(false);
        }
    }

    public void notifyChatDataChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns null when any element has a type other than Custom, Text, GroupSystem or Sound, so
     * such a message is never shown. Custom and GroupSystem go to the ext element and Text and
     * Sound to the main element; with several of one kind, the last wins.
     */
    public ChatMsgInfo addChatRoomMsg(TIMMessage msg) {
        ChatMsgInfo msgInfo = new ChatMsgInfo();
        msgInfo.setMessage(msg);

        boolean isSupportMsg = true;
        boolean needDelayScroll = false;
        for (int j = 0; j < msg.getElementCount(); ++j) {
            TIMElem elem = msg.getElement(j);
            // 获取当前元素的类型
            TIMElemType elementType = elem.getType();
            if (TIMElemType.Custom == elementType) {
                msgInfo.setExtElem(elem);
            } else if (TIMElemType.Text == elementType) {
                msgInfo.setElem(elem);
            } else if (TIMElemType.GroupSystem == elementType) {
                msgInfo.setExtElem(elem);
            } else if (TIMElemType.Sound == elementType) {
                // Sound rows make setSelection wait 200 ms before scrolling.
                needDelayScroll = true;
                msgInfo.setElem(elem);
            } else {
                isSupportMsg = false;
            }
        }

        if (isSupportMsg) {
            // 只保存最后500条
            if (mAdapter.getList().size() >= 500) {
                mAdapter.getList().remove(0);
            }
            if (isEnterRoom(msgInfo) && mAdapter.getList().size() > 0) {
                // 如果是进场消息且最后一条也是进场消息,只更新最后一条的用户信息
                ChatMsgInfo lastMsgInfo = mAdapter.getList().get(mAdapter.getList().size() - 1);
                if (isEnterRoom(lastMsgInfo)) {
                    lastMsgInfo.setExtUserInfo(msgInfo.getIMUserInfo());
                } else {
                    mAdapter.getList().add(msgInfo);
                }
            } else {
                mAdapter.getList().add(msgInfo);
            }
            mAdapter.notifyDataSetChanged();
            // Auto-follow happens only with more than one row, and only when the user is not
            // scrolling by hand or is already at the last row.
            if (mAdapter.getCount() > 1 && (!isScroll || isScrollEnd)) {
                setSelection(needDelayScroll);
            }
        } else {
            msgInfo = null;
        }
        return msgInfo;
    }

    /**
     * setSelection jumps and smoothScrollToPosition then animates to the same last index; the
     * delayed form reads the count when it runs, so rows added meanwhile are included.
     */
    private void setSelection(boolean needDelayScroll) {
        if (needDelayScroll) {
            // 延迟200毫秒后再定位到最后一个位置
            postDelayed(new Runnable() {

                @Override
                public void run() {
                    mListView.setSelection(mAdapter.getCount() - 1);
                    mListView.smoothScrollToPosition(mAdapter.getCount() - 1);
                }
            }, 200);
        } else {
            // 将ListView定位到最后一个位置
            mListView.setSelection(mAdapter.getCount() - 1);
            mListView.smoothScrollToPosition(mAdapter.getCount() - 1);
        }
    }

    /**
     * Entry notices are recognised by the ext user info type "enter"; null info counts as not an
     * entry.
     */
    private boolean isEnterRoom(ChatMsgInfo msgInfo) {
        if (msgInfo != null && msgInfo.getIMUserInfo() != null && "enter".equals(msgInfo.getIMUserInfo().type)) {
            return true;
        }
        return false;
    }

    /**
     * With resetByServer, the label is reset from the stored balance. Otherwise, while a batch is
     * pending, the label becomes stored balance minus pending count clamped at 0 (50 stored, 8
     * pending gives 42) and addCount is ignored; with no batch, addCount is added to the label.
     * The non-reset path also re-snapshots totalWaCount and plays the star animation if the coin
     * button is visible.
     */
    public void addWaCoinBySystem(boolean resetByServer, int addCount) {
        if (resetByServer) {
            totalWaCount = PrefsUtil.getCommonIntPrefs("sp_total_wacoin", 0);
            updateMyWaCoin(totalWaCount);
        } else {
            int curWaCoin = getCurWaCoin();
            if (curDonateWbCount != 0) {//正在发送数据
                curWaCoin = PrefsUtil.getCommonIntPrefs("sp_total_wacoin", 0) - curDonateWbCount;
                if (curWaCoin < 0) {
                    curWaCoin = 0;
                }
            } else {
                curWaCoin += addCount;
            }
            totalWaCount = curWaCoin;
            updateMyWaCoin(curWaCoin);
            if (mWabiCoinBtn.getVisibility() == View.VISIBLE) {
                mLiveActivity.startWaCoinStarAnimate();
            }
        }

    }

    /**
     * No-op without a pending batch; otherwise it stops auto-send and the timer and flushes the
     * batch at once instead of waiting the 2000 ms.
     */
    public void clearWbCoinCache() {
        if (curDonateWbCount == 0) {
            return;
        }
        isAutoSend = false;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mSendWaCoinHandler.sendEmptyMessage(MSG_WHAT_SEND_WACOIN_SERVER);
    }

    @Override
    public void onClick(View v) {
        if (v == mSwitchCameraBtn) {
            mLiveActivity.onSwitchCamera();
        } else if (v == mFlashCameraBtn) {
            mLiveActivity.enableFlashMode();
        } else if (v == mSwitchScreenBtn) {
            mLiveActivity.switchViewPagerItem(0);
        } else if (v == mBuyWaCoinLayout) {
            // PayActivity opens only when LiveUtil.canBuy returns false; the same check gates the
            // long press on ACTION_DOWN.
            if (!LiveUtil.canBuy(mLiveActivity, 0, mLiveActivity.getRefer()
                    + "_wb", mLiveActivity.getLive(), mLiveActivity.getString(R.string.login_tip_recharge_wacoin),
                    "recharge", "live_inside", "wacoin")) {
                PayActivity.invoke(mLiveActivity, "wacoin", mLiveActivity.getRefer() + "_wb", 138);
            }
        } else if (v == mChatEnterBtn) {
            //判断是否需要用户绑定手机号
            //开关未开启不需要绑定手机号
            if (StringUtil.isNotNull(PrefsUtil.getCommonStringPrefs("live_inside", ""))) {
                UserInfo userInfo = Session.getInstance().getCurUserInfo();
                // A logged-in user with no bound mobile is sent to identification and the click
                // stops here.
                if (Session.getInstance().isLogined() && userInfo != null
                        && StringUtil.isNull(userInfo.bindMobile)) {
                    PgcUserIdentiActivity.invoke(PgcUserIdentiActivity.USER_SETTING_IDENTIFICATION, mLiveActivity);
                    return;
                }
            }
            // The menu is built once and refreshed with the current mic state on each open; its
            // message item comes back through onMessageMenuClick.
            if (Session.getInstance().getCurUserInfo() != null && Session.getInstance().getCurUserInfo().isLiveCreater) {//处理主播抢麦的菜单
                Analytics.getInstance().event("btncli", "type:anchor_menu");
                if (mLiveControlMenuView == null) {
                    mLiveControlMenuView = new LiveControlMenuView(mLiveActivity);
                }
                mLiveControlMenuView.showMicMenu(isHaveMic);
                mLiveControlMenuView.setOnMenuClickListener(this);
                mLiveControlMenuView.showView();
            } else {
                onMessageMenuClick();
            }
        } else if (v == mDiamondEnterBtn) {
            if (!mLiveActivity.isForbidden(true)) {
                mLiveActivity.getLiveGiftHelper().showGiftBoardView("default");
                Analytics.getInstance().event("btncli", "type:gift", "source:" + mLiveActivity.getSourceRefer());
            }
        } else if (v == mShareAvBtn || v == mShareTipsIv) {
            // The tip icon is hidden on either share entry.
            mShareTipsIv.setVisibility(View.GONE);
            ShareActivity.invoke(mLiveActivity, mLiveActivity.getLive(), mLiveActivity.getRefer(), "", 6);
        } else if (v == mPayTurnIv) {
            Analytics.getInstance().event("btncli", "type:zhuanpan");
            // Logged-out users go to login with mLive, the live given to setLive or
            // setReceiveTypeView.
            if (Session.getInstance().isLogined()) {
                if (StringUtil.isNotNull(mPayTurnWapUrl)) {
                    mLiveActivity.getLiveGameHelper().showGameView("turn", mPayTurnWapUrl);
                }
            } else {
                LoginControllerActivity.invoke(mLiveActivity, 0, mLiveActivity.getRefer(), mLive,
                        mLiveActivity.getString(R.string.login_tip_start_live), "turn");
            }
        } else if (v == mAnchorTaskIv) {
            Analytics.getInstance().event("btncli", "type:open_task");
            if (StringUtil.isNotNull(mAnchorTaskUrl)) {
                mLiveActivity.getLiveGameHelper().showGameView("anchor_task", mAnchorTaskUrl);
            }
        } else if (v == mMicSettingIv) {
            mLiveActivity.getLiveOnMicHelper().showSettingView();
        } else if (v == mImChatEnterView) {
            // The conversation list opens only when loginAndBindPhone returns false.
            if (!LiveUtil.loginAndBindPhone(mLiveActivity, 0, mLiveActivity.getRefer(), mLive,
                    mLiveActivity.getString(R.string.login_tip_start_live), "chat", "live_inside")) {
                mLiveActivity.getConversationHelper().showLiveConversationView();
            }
        } else if (v == mGiftBagView) {
            Analytics.getInstance().event("btncli", "gift_pkg");
            mLiveActivity.getLiveGiftBagHelper().showLiveRedPackView();
        }

    }

    /**
     * 摄像头，闪光灯
     */
    public void updateChatMsgLayout(boolean showSoftInput) {
        // Uses isLiveCreater, ableFlash and mLive from setLive and setFlashAble. Showing input
        // hides the role's own buttons and the action bar; hiding it restores them, but wacoin
        // buttons return only if the live receives wacoin.
        if (showSoftInput) {
            if (isLiveCreater) {
                mFlashCameraBtn.setVisibility(View.GONE);
                mSwitchCameraBtn.setVisibility(View.GONE);
            } else {
                mWabiCoinBtn.setVisibility(View.GONE);
                mBuyWaCoinLayout.setVisibility(View.GONE);
            }
            mQavActionLayout.setVisibility(View.GONE);
            mLiveActivity.getWaquShowHelper().hideDefaultWaquShow(View.INVISIBLE, null);
            mLiveActivity.getLiveInputHelper().updateNoticeBtnStatus();
            mLiveActivity.getLiveInputHelper().showSoftInput();
        } else {
            if (isLiveCreater) {
                mFlashCameraBtn.setVisibility(ableFlash ? View.VISIBLE : View.GONE);
                mSwitchCameraBtn.setVisibility(View.VISIBLE);
            } else if (mLive != null && mLive.receiveWacoin) {
                mWabiCoinBtn.setVisibility(View.VISIBLE);
                mBuyWaCoinLayout.setVisibility(View.VISIBLE);
            }
            mQavActionLayout.setVisibility(View.VISIBLE);
            mLiveActivity.getLiveInputHelper().hideVoiceView();
            mLiveActivity.getWaquShowHelper().showDefaultWaquShow(View.INVISIBLE, null);
        }
    }

    public void showImEntrance() {
    }

    /**
     * Replaces any previous timer; the first tick comes after 100 ms, then one every
     * mWacoinSendInterval ms, so a tap shorter than 100 ms produces no tick and is handled as a
     * click in sendWaCoin.
     */
    private void takeSendCount() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                if (mSendWaCoinHandler != null) {
                    //已经停止
                    if (isSendStop && !isAutoSend) {
                        return;
                    }
                    mSendWaCoinHandler.sendEmptyMessage(WA_COIN_TOUCH);
                }
            }
        }, 100, mWacoinSendInterval);
    }

    /**
     * A tap adds 1; a tick adds mWacoinSendPerCount, or the whole label if that is smaller.
     * Fractions accumulate, so with 1.5 per tick the pending count goes 1, 3, 4. Timer and
     * auto-send stop without adding when the label is not positive or exceeds the snapshot
     * totalWaCount.
     */
    private void donateWaCoin(boolean isOnLongTouch) {
        int curWaCoinCount = getCurWaCoin();
        if (curWaCoinCount <= 0 || totalWaCount < curWaCoinCount) {
            isAutoSend = false;
            isSendStop = true;
            if (mTimer != null) {
                mTimer.cancel();
            }
            return;
        }
        if (isOnLongTouch) {
            if (curWaCoinCount < mWacoinSendPerCount) {
                curDonateWbFloatCount += curWaCoinCount;
            } else {
                curDonateWbFloatCount += mWacoinSendPerCount;
            }
        } else {
            curDonateWbFloatCount += 1;
        }

        curDonateWbCount = (int) curDonateWbFloatCount;
        // The label is recomputed from the snapshot rather than decremented, so the float total
        // never drifts: snapshot 20 with 4 pending shows 16.
        curWaCoinCount = totalWaCount - curDonateWbCount;
        if (!isOnLongTouch) {
            mWabiCoinBtn.clearAnimation();    //清除上一次动画
            mWabiCoinBtn.startAnimation(mWaCoinAnimate);
        }

        // Auto-send ends at the tick that brings the pending count to the limit or beyond, e.g. 30
        // with a limit of 30.
        if (isAutoSend && curDonateWbCount >= mAutoWacoinMaxNum) {
            isAutoSend = false;
            if (mTimer != null) {
                mTimer.cancel();
            }
            mSendWaCoinHandler.sendEmptyMessage(MSG_WHAT_STOP_AUTO);
        }

        // 发送服务器
        mSendWaCoinHandler.removeMessages(MSG_WHAT_SEND_WACOIN_SERVER);
        mSendWaCoinHandler.sendEmptyMessageDelayed(MSG_WHAT_SEND_WACOIN_SERVER, 2000);
        updateMyWaCoin(curWaCoinCount);
        // The activity is told the running total of the combo, not the increment.
        mLiveActivity.sendWaCoin(curDonateWbCount, isOnLongTouch);
    }

    /**
     * The label text is the balance whenever it holds text; the preference only covers an empty
     * label.
     */
    private int getCurWaCoin() {
        String curWaCoinStr = mTotalWaCoinTv.getText().toString();
        return StringUtil.isNull(curWaCoinStr) ? PrefsUtil.getCommonIntPrefs("sp_total_wacoin", 0) :
                Integer.valueOf(curWaCoinStr);
    }

    /**
     * A pending batch keeps the label at stored balance minus pending; otherwise the label is
     * simply reset from storage.
     */
    public void updateMyProperty() {
        if (curDonateWbCount != 0) {//正在发送数据
            addWaCoinBySystem(false, 0);
        } else {
            addWaCoinBySystem(true, 0);
        }
    }

    /**
     * Logged-out guests with guest info see the guest balance instead of the given value; 0 or
     * less shows "0" and the gray icon.
     */
    private void updateMyWaCoin(int totalWaCoin) {
        if (!Session.getInstance().isLogined() && GuestInfoManager.getInstance().getGuestInfo() != null) {
            totalWaCoin = GuestInfoManager.getInstance().getGuestInfo().wacoin;
        }
        if (totalWaCoin > 0) {
            mTotalWaCoinTv.setText(String.valueOf(totalWaCoin));
            mWabiCoinBtn.setBackgroundResource(
                    isAutoSend ? R.drawable.ic_big_wacoin_auto : R.drawable.ic_big_wacoin);
        } else {
            mTotalWaCoinTv.setText("0");
            mWabiCoinBtn.setBackgroundResource(R.drawable.ic_big_wacoin_gray);
        }
    }

    /**
     * The label already has wbCount deducted, so success only persists it, while a failed result,
     * a null result or a network error adds wbCount back to the label and persists that. Counts of
     * 0 or less send nothing.
     */
    private void submitWaCoin(final int wbCount) {
        if (wbCount <= 0) {
            return;
        }
        new GsonRequestWrapper<ResultInfoContent>() {
            @Override
            protected String generalUrl() {
                return WaquAPI.getInstance().LIVE_DONATE;
            }

            @Override
            protected ArrayMap<String, String> getPostParams() {
                ArrayMap<String, String> params = new ArrayMap<String, String>();
                // The room id comes from mLive, the live passed to setLive or setReceiveTypeView.
                params.put("lsid", mLive.lsid);
                params.put("type", "wabi");
                params.put("num", String.valueOf(wbCount));
                PostParams.generalPubParams(params);
                return params;
            }

            @Override
            protected boolean needRetry() {
                return false;
            }

            @Override
            protected void onAuthFailure(int statusCode) {
                LogUtil.d("----->" + " submitWaCoin, onAuthFailure(), status : " + statusCode);
            }

            @Override
            protected int getTimeOutMs() {
                //20秒超时
                return 20000;
            }

            @Override
            protected void onError(int statusCode, VolleyError error) {
                LogUtil.d("----->" + " submitWaCoin, onError(), status : " + statusCode + ", error : "
                        + error);
                // On a network error the batch amount is added back to the label, and the
                // restored label is stored as the preference.
                updateMyWaCoin(getCurWaCoin() + wbCount);
                PrefsUtil.saveCommonIntPrefs("sp_total_wacoin", getCurWaCoin());
                CommonUtil.showToast("蛙币赠送失败,请重试!");
            }

            @Override
            protected void onSuccess(ResultInfoContent resultInfoContent) {

                if (resultInfoContent != null) {
                    if (resultInfoContent.success) {
                        //校正主播人气
                        if (resultInfoContent.imMsg != null) {
                            // Both the anchor update and, for a "wabi_fall" donate type on
                            // Honeycomb or later, the coin rain use the returned imMsg.
                            mLiveActivity.updateAnchorProperty(resultInfoContent.imMsg);
                        }
                        if (resultInfoContent.imMsg!=null && SdkLevelUtil.isHoneycombOrLater() && "wabi_fall".equals(resultInfoContent.imMsg.donate_type)) {
                            mLiveActivity.startWaCoinRain(resultInfoContent.imMsg);
                        }

                        // On success the deducted label becomes the stored balance.
                        PrefsUtil.saveCommonIntPrefs("sp_total_wacoin", getCurWaCoin());
                        Analytics.getInstance().event("donate_wb", "refer:" + mLiveActivity.getRefer(),
                                "source:" + mLiveActivity.getSourceRefer(), "num:" + wbCount,
                                "lsid:" + (mLiveActivity.getLive() == null ? "" : mLiveActivity.getLive().lsid));
                    } else {
                        updateMyWaCoin(getCurWaCoin() + wbCount);
                        PrefsUtil.saveCommonIntPrefs("sp_total_wacoin", getCurWaCoin());
                        CommonUtil.showToast(StringUtil.isNotNull(resultInfoContent.msg) ? resultInfoContent.msg : "蛙币赠送失败,请重试!");
                    }
                } else {
                    updateMyWaCoin(getCurWaCoin() + wbCount);
                    PrefsUtil.saveCommonIntPrefs("sp_total_wacoin", getCurWaCoin());
                    CommonUtil.showToast("蛙币赠送失败,请重试!");
                }
                LogUtil.d("----->" + " submitWaCoin , onSuccess(), resultInfoContent : " + resultInfoContent);
            }
        }.start(Request.Method.POST, ResultInfoContent.class);
    }

    private boolean isLiveCreater;
    private boolean ableFlash;
    private boolean showGiftBagView;
    private ImageView mShareAvBtn;

    /**
     * Creators get camera and flash controls, viewers get wacoin and gift entries.
     * setReceiveTypeView then applies the live's wacoin setting, which can hide the viewer's
     * wacoin buttons again; its null user info skips the rate badge and the forced send.
     */
    public void setLive(Live live, boolean isLiveCreator, boolean showGiftBag) {
        mLive = live;
        isLiveCreater = isLiveCreator;
        showGiftBagView = showGiftBag;
        if (isLiveCreator) {
            mFlashCameraBtn.setVisibility(ableFlash ? View.VISIBLE : View.GONE);
            mSwitchCameraBtn.setVisibility(View.VISIBLE);
            mWabiCoinBtn.setVisibility(View.GONE);
            mBuyWaCoinLayout.setVisibility(View.GONE);
            mDiamondEnterBtn.setVisibility(View.GONE);
        } else {
            mFlashCameraBtn.setVisibility(View.GONE);
            mSwitchCameraBtn.setVisibility(View.GONE);
            mWabiCoinBtn.setVisibility(View.VISIBLE);
            mBuyWaCoinLayout.setVisibility(View.VISIBLE);
            mDiamondEnterBtn.setVisibility(View.VISIBLE);
        }
        mGiftBagView.setVisibility(showGiftBag ? View.VISIBLE : View.GONE);
        setReceiveTypeView(mLive, null);
        initRestShareLiveCount();
    }

    /**
     * A null live changes nothing. With wacoin off, the buttons and badge are hidden and, if user
     * info is given while a batch is pending, the press is ended now with forceSendFlag set. With
     * wacoin on, only non-creators get the buttons, and user info updates the rate badge.
     */
    public void setReceiveTypeView(Live live, ImExtUserInfo imExtUserInfo) {
        if (live!=null) {
            mLive = live;
            if (!mLive.receiveWacoin) {
                mWacoinRateLayout.setVisibility(View.GONE);
                mWabiCoinBtn.setVisibility(View.GONE);
                mBuyWaCoinLayout.setVisibility(View.GONE);
                if (imExtUserInfo!=null) {
                    if (curDonateWbCount > 0) {
                        forceSendFlag = true;
                        if (mOnViewTouchListener != null) {
                            mOnViewTouchListener.sendWaCoin();
                        }
                    }
                }
            } else {
                if (Session.getInstance().getCurUserInfo() != null && !Session.getInstance().getCurUserInfo().isLiveCreater) {
                    mWabiCoinBtn.setVisibility(View.VISIBLE);
                    mBuyWaCoinLayout.setVisibility(View.VISIBLE);
                }
                if (imExtUserInfo!=null) {
                    changeWaCoinReward(imExtUserInfo.rat);
                }
            }
        }
    }

    /**
     * Always resets the icon to the closed state; switchFlashMode changes it later.
     */
    public void setFlashAble(boolean ableFlash) {
        this.ableFlash = ableFlash;
        mFlashCameraBtn.setImageResource(R.drawable.live_ic_flash_closed);
        mFlashCameraBtn.setVisibility(ableFlash ? View.VISIBLE : View.GONE);
    }

    public void switchFlashMode(boolean isSupport) {
        mFlashCameraBtn.setImageResource(isSupport ? R.drawable.live_ic_flash : R.drawable.live_ic_flash_closed);
    }

    /**
     * Does nothing unless setLive was given showGiftBag true; visibility then depends on the
     * current user's level.
     */
    public void setGiftBagVisible() {
        if (showGiftBagView) {
            UserInfo userInfo = Session.getInstance().getCurUserInfo();
            //2级及以上不显示
            if (userInfo != null && userInfo.level >= 2) {
                mGiftBagView.setVisibility(GONE);
            } else {
                mGiftBagView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Removing first keeps at most one pending scroll message; the handler then scrolls only with
     * more than one row.
     */
    public void scrollToBottom() {
        mSendWaCoinHandler.removeMessages(MSG_WHAT_SCROLL_TO_BOTTOM);
        mSendWaCoinHandler.sendEmptyMessage(MSG_WHAT_SCROLL_TO_BOTTOM);
    }

    /**
     * Touch or fling cancels any pending return to the bottom; going idle away from the end
     * schedules one after 4000 ms, which a new scroll cancels first.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState ||
                AbsListView.OnScrollListener.SCROLL_STATE_FLING == scrollState) {
            mSendWaCoinHandler.removeMessages(MSG_WHAT_SCROLL_TO_BOTTOM);
            isScroll = true;
        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !isScrollEnd) {
            mSendWaCoinHandler.sendEmptyMessageDelayed(MSG_WHAT_SCROLL_TO_BOTTOM, 4000);
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        isScrollEnd = (firstVisibleItem + visibleItemCount == totalItemCount);
    }

    /**
     * ACTION_DOWN starts the tick timer, and ACTION_UP or ACTION_CANCEL either turns the press
     * into auto-send or ends it. Returning false leaves the event unconsumed.
     */
    public class OnViewTouchListener implements View.OnTouchListener {

        private boolean startLooper;
        /**
         * Holds the press start time until sendWaCoin replaces it with the elapsed duration.
         */
        long time = 0;

        @Override
        public boolean onTouch(View v, MotionEvent motionEvent) {
            int action = motionEvent.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (!mLiveActivity.isForbidden(true)) {
                        forceSendFlag = false;
                        // The snapshot is taken only when no batch is open, so a second press
                        // inside the 2000 ms window continues the same batch.
                        if (curDonateWbCount == 0) {
                            totalWaCount = getCurWaCoin();
                        }
                        time = System.currentTimeMillis();
                        // The timer starts only when canBuy returns false and the label shows a
                        // positive balance.
                        if (!LiveUtil.canBuy(mLiveActivity, 0, mLiveActivity.getRefer(), mLiveActivity.getLive(),
                                mLiveActivity.getString(R.string.login_tip_send_wacoin), "donate", "live_inside", "wacoin")) {
                            if (getCurWaCoin() > 0 && mSendWaCoinHandler != null) {
                                startLooper = true;
                                isSendStop = false;
                                takeSendCount();
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (isSendStop && mLiveActivity.isForbidden(true)) {
                        break;
                    }
                    if (getCurWaCoin() > 0) {
                        if (isAutoSend) {
                            isSendStop = true;
                        }
                        // Holding longer than 3000 ms with the pending count within the limit
                        // switches to auto-send and leaves the timer ticking, e.g. a 3500 ms hold
                        // with 12 pending and a limit of 30. A shorter press turns auto-send off
                        // and ends the batch's timer below.
                        if (System.currentTimeMillis() - time > 3000 && curDonateWbCount <= mAutoWacoinMaxNum) {
                            isAutoSend = true;
                            mSendWaCoinHandler.sendEmptyMessage(MSG_WHAT_START_AUTO);
                        } else {
                            isAutoSend = false;
                        }
                    }
                    if (!isAutoSend && !forceSendFlag) {
                        sendWaCoin();
                    }
                    break;
            }
            return false;
        }

        /**
         * Converts time into the elapsed duration, then stops auto-send and the timer. A press
         * under 100 ms got no tick, so it counts as a click through waCoinOnclick; a press that
         * started the loop plays the star animation. Both need a logged-in user who needs no phone
         * binding.
         */
        private void sendWaCoin() {
            time = System.currentTimeMillis() - time;
            // isSendStop is set only for presses longer than one interval plus the 100 ms start
            // delay, e.g. 110 ms with a 10 ms interval.
            if (time >= mWacoinSendInterval + 100) {
                isSendStop = true;
            }

            isAutoSend = false;
            mSendWaCoinHandler.removeMessages(MSG_WHAT_START_AUTO);
            mSendWaCoinHandler.sendEmptyMessage(MSG_WHAT_STOP_AUTO);
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }

            if (Session.getInstance().isLogined() && !LiveUtil.needBindPhone("live_inside")) {
                // 处于单击状态
                if (time < 100) {
                    waCoinOnclick();
                }

                // 处于长按状态
                if (startLooper) {
                    startLooper = false;
                    mLiveActivity.startStarAnimate();
                }
            }
        }

    }

    @Override
    public void onMessageMenuClick() {
        if (canSendChatMessage()) {
            updateChatMsgLayout(true);
            mLiveActivity.getLiveInputHelper().showLiveChatInputView();
        }
    }

    /**
     * Passes when guest chat is on (default true) or loginAndBindPhone returns false; the first
     * pass clears the first-click flag and refreshes the chat icon. The result is still false if
     * isForbidden(false) returns true.
     */
    private boolean canSendChatMessage() {
        boolean canSend = false;
        if (PrefsUtil.getCommonBooleanPrefs("live_guest_chat_on", true) ||
                !LiveUtil.loginAndBindPhone(mLiveActivity, 0, mLiveActivity.getRefer(),
                        mLive, mLiveActivity.getString(R.string.login_tip_start_live), "chat", "live_inside")) {
            if (PrefsUtil.getCommonBooleanPrefs("flag_first_click_msg", true)) {
                PrefsUtil.saveCommonBooleanPrefs("flag_first_click_msg", false);
                initChatEnterBtn();
            }
            if (!mLiveActivity.isForbidden(false)) {
                canSend = true;
            }
        }
        return canSend;
    }

    /**
     * Hides the share count and tip, the same as initRestShareLiveCount.
     */
    public void changeShareLiveCount() {
        mShareTipCountTv.setVisibility(GONE);
        mShareTipsIv.setVisibility(GONE);
    }
}
