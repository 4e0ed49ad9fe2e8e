/*
 * A vertical short-video ("snap") player view that fills its layout, sizes the cover image and
 * player to the screen width, and drives playback from either a locally cached file or a caching
 * HTTP proxy URL. A snap is played through playSnap, which may first ask for consent on a mobile
 * network. Playback is then paused and resumed by page lifecycle (onPause/onResume), scrolling
 * (pauseVideo/continuePlay) and screen-off broadcasts. The player's info, prepared, completion and
 * error callbacks update the loading indicator and the cover image, and they report analytics
 * events. A start time shifted forward past each pause yields the watch duration, which
 * stopPlaySnap reports through playEnd.
 */
package com.telvotra.android.vertical_s_huameiniaojs.snap.controller;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Message;
import android.support.v4.view.GestureDetectorCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.waqu.android.framework.analytics.Analytics;
import com.waqu.android.framework.store.model.Snap;
import com.waqu.android.framework.store.model.Topic;
import com.waqu.android.framework.utils.CommonUtil;
import com.waqu.android.framework.utils.ImageLoaderUtil;
import com.waqu.android.framework.utils.NetworkUtil;
import com.waqu.android.framework.utils.PrefsUtil;
import com.waqu.android.framework.utils.ScreenUtil;
import com.telvotra.android.vertical_s_huameiniaojs.R;
import com.telvotra.android.vertical_s_huameiniaojs.components.WeakHandler;
import com.telvotra.android.vertical_s_huameiniaojs.keeper.HistoryKeeper;
import com.telvotra.android.vertical_s_huameiniaojs.player.MediaPlayerWrapper;
import com.telvotra.android.vertical_s_huameiniaojs.player.WqMediaPlayer;
import com.telvotra.android.vertical_s_huameiniaojs.player.httpproxy.VideoCacheHttpProxy;
import com.telvotra.android.vertical_s_huameiniaojs.snap.ui.SnapPlayActivity;
import com.telvotra.android.vertical_s_huameiniaojs.snap.view.SnapPlayerView;
import com.telvotra.android.vertical_s_huameiniaojs.ui.widget.CommonDialog;
import com.telvotra.android.vertical_s_huameiniaojs.utils.SdkLevelUtil;
import com.telvotra.android.vertical_s_huameiniaojs.utils.VideoSaveCameraUtil;

public class SnapPlayController extends RelativeLayout implements WqMediaPlayer.OnInfoListener, 
		WqMediaPlayer.OnPreparedListener, WqMediaPlayer.OnCompletionListener, WqMediaPlayer.OnErrorListener{

	/**
	 * Message codes for SnapPlayHandler; errors are posted as messages so the dialog is shown from
	 * the handler after its owner activity is checked.
	 */
	private final static int PLAY_ERROR = 1;
	private final static int PLAY_NET_ERROR = 3;
	private final static int HIDE_CONTROLLER_DELAYED = 4;

	private ScreenReceiver mScreenReceiver;
	private ProgressBar mLoadingPb;
	private ImageView mSnapBg;
	/**
	 * The player view; its video view receives the path or URL, and this controller is registered
	 * as its info, prepared, completion and error listener.
	 */
	private SnapPlayerView mWqIjkPlayer;
	/**
	 * Taken by casting the view's context, so this view must be inflated inside a SnapPlayActivity
	 * or init throws ClassCastException.
	 */
	private SnapPlayActivity mActivity;
	private RelativeLayout mVideoTimePPRl;
	private AlertDialog mPlayErrorDialog;
	private OnDoubleClickListener mOnDoubleClickListener;
	private GestureDetectorCompat mGestureDetector;
	private SnapPlayHandler mHandler;
	private Snap mSnap;
	/**	是否因离开页面、Scroll而暂停**/
	private boolean isPagePause, isScrollPause;
	/**
	 * Wall-clock start of watching, moved forward by each paused interval; 0 means no play has
	 * been counted since the last playEnd.
	 */
	private long mPlayStartTime;
	/**
	 * Time of the latest pause; 0 means no pause since the last playEnd, which onPrepared treats
	 * as a fresh start.
	 */
	private long mPauseTime;
	/**
	 * Set when buffering starts so the buffering-end event can report how long the stall lasted.
	 */
	private long loadingTime;
	/** 播放记录点**/
	private volatile long mSeekingPosition;

	public interface OnDoubleClickListener {
		public void onDoubleClick(MotionEvent e);
	}

	public SnapPlayController(Context context) {
		super(context);
		init();
	}


	public SnapPlayController(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public SnapPlayController(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		registerReceivers();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		unRegisterReceivers();
	}

	private void init() {
		mActivity = (SnapPlayActivity)getContext();

		inflate(getContext(), R.layout.include_snap_play_controller, this);

		mSnapBg = (ImageView) findViewById(R.id.img_snap_bg);
		mLoadingPb = (ProgressBar) findViewById(R.id.snap_play_pb_loading);
		mWqIjkPlayer = (SnapPlayerView) findViewById(R.id.ijk_player);
		// Passes 1024*1000 as the player's probe size before any path is set.
		mWqIjkPlayer.mVideoView.setProbesize(1024*1000);
		mVideoTimePPRl = (RelativeLayout) findViewById(R.id.rl_mediacontroller_time_pp);
		
		mHandler = new SnapPlayHandler(mActivity);
		mGestureDetector = new GestureDetectorCompat(getContext(), new SnapGestureListener());
		
		registerListeners();
	}

	private void registerListeners() {
		mWqIjkPlayer.registerOnInfoListener(this);
		mWqIjkPlayer.registerOnPreparedListener(this);
		mWqIjkPlayer.registerOnCompletionListener(this);
		mWqIjkPlayer.registerOnErrorListener(this);
		
		mWqIjkPlayer.setLooping(true);
		mWqIjkPlayer.setAlongShow(true);
		mVideoTimePPRl.setVisibility(View.GONE);
		
		// Returning true consumes every touch so the gesture detector receives the full down/up
		// sequence it needs to tell single from double taps.
		setOnTouchListener((v,e)->{
			mGestureDetector.onTouchEvent(e);
			return true;
		});
	}
	
	private void registerReceivers() {
		mScreenReceiver = new ScreenReceiver();

		IntentFilter screenFilter = new IntentFilter();
		screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
		screenFilter.addAction(Intent.ACTION_SCREEN_ON);
		mActivity.registerReceiver(mScreenReceiver, screenFilter);
	}

	private void unRegisterReceivers() {
		if (mScreenReceiver != null) {
			mActivity.unregisterReceiver(mScreenReceiver);
		}
	}

	private void showLoading(boolean show) {
		if (show) {
			mLoadingPb.setVisibility(View.VISIBLE);
		} else {
			mLoadingPb.setVisibility(View.GONE);
		}
	}
	
	public void refreshSnap(Snap snap) {
		mSnap = snap;
	}

	/**
	 * Plays the cached file if the proxy already has one for this id, otherwise streams through
	 * the proxy. It then sizes the cover to screen width keeping the snap's aspect ratio, e.g.
	 * screen 1080, snap 720x1280 gives 1080*1280/720 = 1920. With a width of 0 or less, the screen
	 * width cancels out and the height is the snap's own height.
	 */
	public void playSnap(Snap snap) {
		mSnap = snap;
		String cachePath = VideoCacheHttpProxy.getCachedPath(mSnap.qudianId);
		if(TextUtils.isEmpty(cachePath)) {
			startDownloadPlay();
		}else {
			startLocalPlay(cachePath);
		}
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mSnapBg.getLayoutParams();
		if(mSnap.width <= 0) {
			lp.height = (ScreenUtil.getScreenWidth(getContext()) * mSnap.height) / ScreenUtil.getScreenWidth(getContext());
		}else {
			lp.height = (ScreenUtil.getScreenWidth(getContext()) * mSnap.height) / mSnap.width;
		}
		ImageLoaderUtil.loadImage(mSnap.imgUrl, mSnapBg);
		mWqIjkPlayer.setVideoSize(ScreenUtil.getScreenWidth(mActivity), lp.height, 1);
		mWqIjkPlayer.setBackgroundSize(ScreenUtil.getScreenWidth(mActivity), lp.height);
		// The controller's own height follows the cover height when it already has layout params.
		if(getLayoutParams() != null) {
			getLayoutParams().height = lp.height;
		}
	}

	private void startLocalPlay(String cachePath) {
		mWqIjkPlayer.getVideoView().setVideoPath(cachePath);
	}

	/**
	 * Without a connection, posts PLAY_NET_ERROR so the error dialog offers retry or leave with
	 * analytics enabled. Otherwise the loading bar is shown before any network decision.
	 */
	private void startDownloadPlay() {

		if (!NetworkUtil.isConnected(mActivity)) {
			mHandler.sendMessage(mHandler.obtainMessage(PLAY_NET_ERROR, getResources().getString(R.string.net_error)));
		} else {
			showLoading(true);

			String proxyUrl = VideoCacheHttpProxy.getInstance().getProxyUrl(mSnap.getPlayUrl(), mSnap.qudianId);
			if(NetworkUtil.isMobileAvailable()) {
				// On mobile data without the stored consent flag, a dialog is shown and the method
				// returns. The continue button starts the proxy URL, and the stop button ends
				// playback and finishes the activity; both log whether the user waited.
				if(!PrefsUtil.getCommonBooleanPrefs("flag_switch_mobile_play", false)) {
					CommonDialog dialog = new CommonDialog(mActivity);
					dialog.setMessage(mActivity.getString(R.string.mobile_net_tip));
					dialog.setPositiveListener("继续播放", (v)->{
						dialog.hidDialog();
						Analytics.getInstance().event("plw", "wid:" + mSnap.qudianId, "type:" + "ijkplay", "seq:" + mSnap.sequenceId,
								"ctag:", "wait:1");
						mWqIjkPlayer.getVideoView().setVideoPath(proxyUrl);
					});
					dialog.setCancelListener("停止播放", (v)-> {
						dialog.hidDialog();
						Analytics.getInstance().event("plw", "wid:" + mSnap.qudianId, "type:" + "ijkplay", "seq:" + mSnap.sequenceId,
						"ctag:", "wait:0");
						stopPlaySnap(true);
					});
					dialog.showDialog();
					return;
				}else {
					// With consent already stored, only a toast warns about mobile data and
					// playback goes ahead.
					CommonUtil.showToast(mActivity, R.string.mobile_net_tip, Toast.LENGTH_SHORT);
				}	
			}
			mWqIjkPlayer.getVideoView().setVideoPath(proxyUrl);
		}
	}

	/**
	 * Clears the page pause but does not restart if a scroll pause is still active. In that case
	 * continuePlay later does the time shift. Example: start 10000, paused at 15000, resumed at
	 * 20000 moves the start to 15000, so ending at 25000 counts 10000 ms.
	 */
	public void onResume(){
		isPagePause = false;
		if(!isScrollPause) {
			// The time paused is left out of the play duration.
			if (mPlayStartTime > 0 && mPauseTime > 0) {
				mPlayStartTime += System.currentTimeMillis() - mPauseTime;
			}
			mWqIjkPlayer.start();
			mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	/**
	 * Keeps the position reached for the stall event and lets the screen turn off while the page
	 * is hidden.
	 */
	public void onPause() {
		isPagePause = true;
		mPauseTime = System.currentTimeMillis();
		mSeekingPosition = mWqIjkPlayer.getCurrentPosition();
		mWqIjkPlayer.pause();
		mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * The time shift applies only when the pause came from scrolling alone, because onResume
	 * already shifts for a page pause. Playback restarts only if the page is visible.
	 */
	public void continuePlay() {
		if (isScrollPause && !isPagePause && mPlayStartTime > 0) {
			mPlayStartTime += System.currentTimeMillis() - mPauseTime;
		}
		isScrollPause = false;
		if (!mWqIjkPlayer.isPlaying() && !isPagePause ) {
			mWqIjkPlayer.start();
		}
	}

	public void pauseVideo() {
		// 正在播放、并且未被其他途径(切换页面)暂停 才能在scroll中被暂停
		if (mWqIjkPlayer.isPlaying() && !isScrollPause && !isPagePause) {
			mPauseTime = System.currentTimeMillis();
			mSeekingPosition = mWqIjkPlayer.getCurrentPosition();
			mWqIjkPlayer.pause();
			isScrollPause = true;
		}
	}

	/**
	 * Always returns true, marking every info code as handled.
	 */
	@Override
	public boolean onInfo(MediaPlayerWrapper mp, int what, int extra) {
		switch (what) {
			case MediaPlayer.MEDIA_INFO_BUFFERING_START:
				showLoading(true);
				loadingTime = System.currentTimeMillis();
				// Keeps a position already saved by a pause; only a fresh stall records the
				// current one.
				if(mSeekingPosition == 0) {
					mSeekingPosition = mWqIjkPlayer.getCurrentPosition();
				}
				break;
			case MediaPlayer.MEDIA_INFO_BUFFERING_END:
				showLoading(false);
				// Buffering end would otherwise leave playback running while the page or list is
				// paused, so the pause is reapplied.
				if (!isPagePause && !isScrollPause) {
					mWqIjkPlayer.start();
				}else {
					mWqIjkPlayer.pause();
				}
				// A nonzero saved position means a stall or pause was tracked. Its duration and
				// position are logged once, then cleared.
				if(mSeekingPosition > 0) {
					Analytics.getInstance().event("pli", "ctag:", "seq:" + mSnap.sequenceId, "point:" + mSeekingPosition,
					"wid:" + mSnap.qudianId, "tm:" + (System.currentTimeMillis() - loadingTime), "ft:" + "20",
					"what:" + what, "extra:" + extra, "type:" + "ijkplay");
					mSeekingPosition = 0;
				}
				break;
			case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
				// The first frame can arrive after a pause request, so the player is paused again.
				// The cover image is then hidden to reveal the video.
				if(mWqIjkPlayer != null && (isPagePause || isScrollPause)) {
					mWqIjkPlayer.pause();	
				}
				mSnapBg.setVisibility(View.GONE);
				break;
			// 视频旋转角度变化
			case 10001:
				if(SdkLevelUtil.isHoneycombOrLater()) {
					// Applies the extra value as the video view's rotation, only on Honeycomb or
					// later.
					mWqIjkPlayer.getVideoView().setRotation(extra);
				}
				break;
		}
		return true;
	}
	
	@Override
	public void onPrepared(MediaPlayerWrapper mp) {
		mp.setPlaybackSpeed(1f);
		int h;
		// With no decoded width, height comes from the snap's stored aspect ratio. Otherwise it is
		// screen width times video height over width, e.g. 1080 * 960 / 540 = 1920. The views are
		// resized only when this differs from the current height.
		if(mp.mIjkMediaPlayer.getVideoWidth() == 0) {
			h = (int)(ScreenUtil.getScreenWidth(mActivity) / VideoSaveCameraUtil.getAspectRatio(mSnap.videoSize));
		}else {//根据比例调整
			h = (ScreenUtil.getScreenWidth(mActivity) * mp.mIjkMediaPlayer.getVideoHeight()) / mp.mIjkMediaPlayer.getVideoWidth();
		}
		if(h != getLayoutParams().height) {
			mWqIjkPlayer.setVideoSize(ScreenUtil.getScreenWidth(mActivity), h, 1);
			mWqIjkPlayer.setBackgroundSize(ScreenUtil.getScreenWidth(mActivity), h);
			getLayoutParams().height = h;
		}

		// A zero pause time means no pause since the last playEnd, so this prepare starts a new
		// counted play. Prepares after a pause keep the original start time.
		if(mPauseTime == 0) {//新的开始播放
			mPlayStartTime = System.currentTimeMillis();
			Topic topic = mSnap.getTopic();
			Analytics.getInstance().event("istp", "iid:" + mSnap.qudianId,
					"tid:" + (topic == null ? "" : topic.cid), "ctag:" + mSnap.ctag, "seq:" + mSnap.sequenceId);
		}
		//记录播放历史
		HistoryKeeper hk = new HistoryKeeper();
		hk.recordSnapHis(mSnap);

		mWqIjkPlayer.toggleMediaControlsVisiblity();
	}

	@Override
	public void onCompletion(MediaPlayerWrapper mp) {
		// Shows the cover image again when the video reaches its end.
		mSnapBg.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onError(MediaPlayerWrapper mp, int what, int extra) {
		// Logs the failure and posts PLAY_ERROR; the dialog then appears without the try/retry
		// analytics. Returning true marks the error as handled.
		Analytics.getInstance().event("pvf",  "what:" + what, "extra:" + extra, "ft:20",
				"wid:" + mSnap.qudianId, "ctag:", "seq:" + mSnap.sequenceId);

		mHandler.sendMessage(mHandler.obtainMessage(PLAY_ERROR, getResources().getString(R.string.VideoView_error_text_unknown)));
		return true;
	}

	/**
	 * Reports the watch time through playEnd before the player is destroyed. It also cancels a
	 * pending auto-hide so the handler does not touch the panel afterwards. With finish true the
	 * activity is closed too.
	 */
	public void stopPlaySnap(boolean finish) {
		mWqIjkPlayer.stopPlayback();
		mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		playEnd();
		mHandler.removeMessages(HIDE_CONTROLLER_DELAYED);
		if(mWqIjkPlayer != null) {
			mWqIjkPlayer.destroy();
		}
		if(finish) {
			mActivity.finish();
		}
	}

	private void playEnd() {
		// mPlayStartTime is reused here to hold the computed duration before the counters are
		// cleared below, and a start time of 0 stays 0. Resuming moved the start past each pause,
		// and a play stopped while paused ends at its pause.
		long playEndTime = isPagePause || isScrollPause ? mPauseTime : System.currentTimeMillis();
		// Example: start 15000 and end 25000 gives 10000. A duration that is not positive is sent
		// as 1 in the sd field.
		mPlayStartTime = mPlayStartTime == 0 ? 0 : (playEndTime - mPlayStartTime);
		if(mSnap != null) {
			Topic topic = mSnap.getTopic();
			Analytics.getInstance().event("ist", "seq:" + mSnap.sequenceId, 
					"tid:" + (topic == null ? "" : topic.cid), "sd:" + (mPlayStartTime > 0 ? mPlayStartTime : 1), 
					"ctag:" + mSnap.ctag, "iid:" + mSnap.qudianId);	
		}
		
		mPauseTime = 0;
		mPlayStartTime = 0;
		mSeekingPosition = 0;
	}

	/**
	 * Shows nothing while the player is playing or buffering. The first call builds and keeps the
	 * dialog, so later calls re-show that same dialog and its title and analytics flag stay as
	 * first set. "Retry" calls playSnap again, which re-checks the cache and the network.
	 */
	private void showErrorDialog(final boolean analytics, String message) {
		if (!mWqIjkPlayer.isPlaying() && !mWqIjkPlayer.isBuffering()) {
			if (mPlayErrorDialog != null) {
				if(!mPlayErrorDialog.isShowing() && !mActivity.isFinishing()) {
					mPlayErrorDialog.show();
				}
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
				builder.setTitle(message);
				builder.setPositiveButton("看别的", (dialog, which) -> {
					if (analytics) {
						Analytics.getInstance().event("pes", "wid:" + mSnap.qudianId, "type:" + "ijkplay", "seq:" + mSnap.sequenceId,
						"ctag:", "try:0");
					}
					stopPlaySnap(true);
				});
				builder.setNegativeButton("再试试", (dialog, which) -> {
					if (analytics) {
						Analytics.getInstance().event("pes", "wid:" + mSnap.qudianId, "type:" + "ijkplay", "seq:" + mSnap.sequenceId,
						"ctag:", "try:1");
					}
					playSnap(mSnap);
				});
				if(!mActivity.isFinishing()){
					mPlayErrorDialog = builder.show();
				}
			}
		}
	}
	
	/**
	 * Resolves the controller through the owner activity at handling time and drops messages once
	 * that activity is gone or finishing.
	 */
	private static class SnapPlayHandler extends WeakHandler<SnapPlayActivity> {

		public SnapPlayHandler(SnapPlayActivity owner) {
			super(owner);
		}

		@Override
		public void handleMessage(Message msg) {
			SnapPlayActivity activity = getOwner();
			if (activity == null || activity.isFinishing()) {
				return;
			}
			SnapPlayController controller = activity.getPlayController();
			if (controller == null) {
				return;
			}
			switch (msg.what) {
				case PLAY_ERROR:
					controller.showErrorDialog(false, (String) msg.obj);
					break;
				case PLAY_NET_ERROR:
					controller.showErrorDialog(true, (String) msg.obj);
					break;
				// Fired 2000 ms after a single tap shows the time panel.
				case HIDE_CONTROLLER_DELAYED:
					controller.mVideoTimePPRl.setVisibility(View.GONE);
					break;
			}
		}

	}
	
	public void setOnDoubleClickListener(OnDoubleClickListener l) {
		mOnDoubleClickListener = l;
	}
	
	private class SnapGestureListener extends GestureDetector.SimpleOnGestureListener {

		/**
		 * Forwards double taps to the listener when one is set; single taps are handled separately
		 * after the detector confirms them.
		 */
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			if(mOnDoubleClickListener != null) {
				mOnDoubleClickListener.onDoubleClick(e);
			}
			return super.onDoubleTap(e);
		}
		
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// A pending hide is removed first so an earlier tap's timer cannot hide a newly shown
			// panel early. The panel then toggles, and showing it schedules a new hide.
			mHandler.removeMessages(HIDE_CONTROLLER_DELAYED);
			if (mVideoTimePPRl.getVisibility() == View.VISIBLE) {
				mVideoTimePPRl.setVisibility(View.GONE);
			} else {
				mVideoTimePPRl.setVisibility(View.VISIBLE);
				mHandler.sendEmptyMessageDelayed(HIDE_CONTROLLER_DELAYED, 2000);
			}
			return super.onSingleTapConfirmed(e);
		}
		
	}

	/**
	 * Pauses the player when the screen turns off, without changing the pause flags or timestamps.
	 * Screen-on only records the state and does not resume playback.
	 */
	private class ScreenReceiver extends BroadcastReceiver {
		private boolean screenOn = true;
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				screenOn = false;
				mWqIjkPlayer.pause();
			} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
				screenOn = true;
			}
		}
	}

}
