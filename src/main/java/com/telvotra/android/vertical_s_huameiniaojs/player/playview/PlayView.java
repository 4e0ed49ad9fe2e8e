/*
 * Long-video player view that takes a video through a chain of dialogs before playback: an
 * optional ad dialog, a choice between a downloaded file and streaming, a mobile-data
 * confirmation, and then a background HTTP request that resolves the play URL through redirects.
 * Each dialog button and callback is a small static class holding the PlayView and any captured
 * values, and it forwards to a static handler here. mVideo, set by playVideo, is read by every
 * later step, and mPlayUrl carries the resolved address from the worker thread to the UI thread.
 * While the view is attached, a connectivity receiver pauses playback on a switch to mobile data.
 */
package com.telvotra.android.vertical_s_huameiniaojs.player.playview;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.waqu.android.framework.analytics.Analytics;
import com.waqu.android.framework.store.model.Video;
import com.waqu.android.framework.utils.CommonUtil;
import com.waqu.android.framework.utils.ImageLoaderUtil;
import com.waqu.android.framework.utils.LogUtil;
import com.waqu.android.framework.utils.NetworkUtil;
import com.waqu.android.framework.utils.PrefsUtil;
import com.telvotra.android.vertical_s_huameiniaojs.R;
import com.telvotra.android.vertical_s_huameiniaojs.ad.model.WaquAdvertisement;
import com.telvotra.android.vertical_s_huameiniaojs.dlna.helper.DlnaHelper;
import com.telvotra.android.vertical_s_huameiniaojs.player.MediaPlayerWrapper;
import com.telvotra.android.vertical_s_huameiniaojs.player.WqMediaPlayer;
import com.telvotra.android.vertical_s_huameiniaojs.ui.widget.CommonDialog;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 长视频播放器: 解析播放地址、缓冲播放, 移动网络/出错/已下载/广告对话框, 投屏
 */
public class PlayView extends WqIjkPlayerView implements WqMediaPlayer.OnPreparedListener,
        WqMediaPlayer.OnErrorListener, View.OnClickListener {

    /**
     * The context must be an Activity: the constructor casts it, and dialogs, receiver
     * registration and finish() all go through this reference.
     */
    private Activity mActivity;
    private ProgressBar mLoadingPb;
    private TextView mDlnaControllerTv;
    private Dialog mForceAppDialog;
    private CommonDialog mErrorDialog;
    private CommonDialog mDownloadPlayDialog;
    private NetworkChangeReceiver mNetworkChangeReceiver;
    private Video mVideo;
    /** 解析后的播放地址 **/
    private volatile String mPlayUrl;

    public PlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mActivity = (Activity) context;
        // Inflates the controller overlay into this view itself, so the loading bar and DLNA views
        // found below are children of the player.
        inflate(context, R.layout.include_play_view_controller, this);
        mLoadingPb = (ProgressBar) findViewById(R.id.play_pb_loading);
        mDlnaControllerTv = (TextView) findViewById(R.id.tv_dlna_controller);
        // Only the DLNA button gets this view as its click listener, which is why onClick does not
        // check which view was clicked.
        findViewById(R.id.tv_dlna).setOnClickListener(this);
        // Stores itself in the listener slots inherited from BaseWqPlayerView, so prepare and
        // error events come back to onPrepared and onError below.
        mOnPreparedListener = this;
        mOnErrorListener = this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new receiver is made on each attach and unregistered on detach, and the two must stay
        // paired, because unregistering a receiver that was never registered throws
        // IllegalArgumentException. This broadcast is sticky, so onReceive can run right after
        // registration; its isPlaying check keeps that from acting before playback starts.
        mNetworkChangeReceiver = new NetworkChangeReceiver(this);
        mActivity.registerReceiver(mNetworkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mActivity.unregisterReceiver(mNetworkChangeReceiver);
    }

    /** 有广告时先显示广告, 关闭后再播放 **/
    public void playVideo(Video video, WaquAdvertisement ad) {
        mVideo = video;
        // With an ad, playback waits for the ad dialog; its dismiss listener calls startPlay, so
        // closing that dialog in any way, including through the ad click, leads to playback.
        if (ad != null) {
            showForceAppDialog(ad);
        } else {
            startPlay();
        }
    }

    private void startPlay() {
        // A downloaded video lets the user pick the file or the network.
        if (mVideo.localPath != null && new File(mVideo.localPath).exists()) {
            showDownloadPlayDialog();
        } else {
            startDownloadPlay();
        }
    }

    private void showForceAppDialog(WaquAdvertisement ad) {
        mForceAppDialog = new Dialog(mActivity);
        mForceAppDialog.setContentView(R.layout.dialog_force_app);
        ImageView pic = (ImageView) mForceAppDialog.findViewById(R.id.img_force_app);
        ImageLoaderUtil.loadImage(ad.picUrl, pic);
        ((TextView) mForceAppDialog.findViewById(R.id.tv_force_app_title)).setText(ad.title);
        // The click listener captures this ad, so the handler opens the target of the ad that was
        // shown.
        mForceAppDialog.findViewById(R.id.llayout_force_app).setOnClickListener(ForceAppClickListener.create(this, ad));
        mForceAppDialog.setOnDismissListener(ForceAppDismissListener.create(this));
        mForceAppDialog.show();
    }

    /**
     * Opens ad.targetUrl with an ACTION_VIEW intent, then dismisses the dialog, which starts
     * playback through the dismiss listener.
     */
    private static void onForceAppClick(PlayView playView, WaquAdvertisement ad, View view) {
        playView.mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.targetUrl)));
        playView.mForceAppDialog.dismiss();
    }

    /**
     * Click listener built for the force-app dialog; it holds the PlayView and the advertisement captured
     * at creation and hands both to the PlayView handler on every click.
     */
    private static final class ForceAppClickListener implements View.OnClickListener {
        private final PlayView playView;
        private final WaquAdvertisement ad;

        private ForceAppClickListener(PlayView playView, WaquAdvertisement ad) {
            this.playView = playView;
            this.ad = ad;
        }

        public static View.OnClickListener create(PlayView playView, WaquAdvertisement ad) {
            return new ForceAppClickListener(playView, ad);
        }

        public void onClick(View view) {
            onForceAppClick(this.playView, this.ad, view);
        }
    }

    /**
     * Runs on every dismissal of the ad dialog and continues into startPlay; the dialog argument
     * is not used.
     */
    private static void onForceAppDismiss(PlayView playView, DialogInterface dialog) {
        playView.startPlay();
    }

    /**
     * Dismiss listener for the ad dialog that holds only the PlayView.
     */
    private static final class ForceAppDismissListener implements DialogInterface.OnDismissListener {
        private final PlayView playView;

        private ForceAppDismissListener(PlayView playView) {
            this.playView = playView;
        }

        public static DialogInterface.OnDismissListener create(PlayView playView) {
            return new ForceAppDismissListener(playView);
        }

        public void onDismiss(DialogInterface dialog) {
            onForceAppDismiss(this.playView, dialog);
        }
    }

    private void startDownloadPlay() {
        // Without a connection, the error dialog is shown with analytics on and no parse request
        // is made.
        if (!NetworkUtil.isConnected(mActivity)) {
            showErrorDialog(true);
            return;
        }
        // The spinner is shown before the mobile check, so it stays visible behind the
        // confirmation dialog until onPrepared or showErrorDialog hides it.
        mLoadingPb.setVisibility(View.VISIBLE);
        // On mobile data, playback waits for confirmation unless the user has opted in.
        if (NetworkUtil.isMobileAvailable()) {
            // The preference defaults to false when absent; when it is true, the code skips the
            // dialog and reaches the toast below.
            if (!PrefsUtil.getCommonBooleanPrefs("flag_switch_mobile_play", false)) {
                CommonDialog dialog = new CommonDialog(mActivity);
                dialog.setMessage(mActivity.getString(R.string.mobile_net_tip));
                dialog.setPositiveListener("继续播放", MobileContinueClickListener.create(this, dialog));
                dialog.setCancelListener("停止播放", MobileStopClickListener.create(this, dialog));
                dialog.showDialog();
                return;
            }
            CommonUtil.showToast(mActivity, R.string.mobile_net_tip, Toast.LENGTH_SHORT);
        }
        syncParse();
    }

    /**
     * Logs 'plw' with wait:1 for this video and play type, then starts the URL request.
     */
    private static void onMobileContinueClick(PlayView playView, CommonDialog dialog, View view) {
        dialog.hidDialog();
        Analytics.getInstance().event("plw", "wid:" + playView.mVideo.wid, "type:" + playView.getPlayType(), "wait:1");
        playView.syncParse();
    }

    /**
     * Click listener for the mobile-network dialog; it keeps the dialog it was made for so the handler
     * can act on that same instance.
     */
    private static final class MobileContinueClickListener implements View.OnClickListener {
        private final PlayView playView;
        private final CommonDialog dialog;

        private MobileContinueClickListener(PlayView playView, CommonDialog dialog) {
            this.playView = playView;
            this.dialog = dialog;
        }

        public static View.OnClickListener create(PlayView playView, CommonDialog dialog) {
            return new MobileContinueClickListener(playView, dialog);
        }

        public void onClick(View view) {
            onMobileContinueClick(this.playView, this.dialog, view);
        }
    }

    /**
     * The stop button logs the same event with wait:0 and finishes the activity through
     * stopPlay(true).
     */
    private static void onMobileStopClick(PlayView playView, CommonDialog dialog, View view) {
        dialog.hidDialog();
        Analytics.getInstance().event("plw", "wid:" + playView.mVideo.wid, "type:" + playView.getPlayType(), "wait:0");
        playView.stopPlay(true);
    }

    /**
     * Second click listener for the same mobile-network dialog; it carries the same dialog reference
     * but routes to a separate handler.
     */
    private static final class MobileStopClickListener implements View.OnClickListener {
        private final PlayView playView;
        private final CommonDialog dialog;

        private MobileStopClickListener(PlayView playView, CommonDialog dialog) {
            this.playView = playView;
            this.dialog = dialog;
        }

        public static View.OnClickListener create(PlayView playView, CommonDialog dialog) {
            return new MobileStopClickListener(playView, dialog);
        }

        public void onClick(View view) {
            onMobileStopClick(this.playView, this.dialog, view);
        }
    }

    /** 在后台解析播放地址(跟随跳转), 结果交给UI线程 **/
    private void syncParse() {
        // The request runs on a new thread because network I/O is not allowed on the main thread,
        // and each call starts its own thread.
        new Thread() {
            @Override
            public void run() {
                boolean parsed = false;
                try {
                    // HttpURLConnection follows redirects by default, and after getResponseCode
                    // the connection URL is the final address, so mPlayUrl gets the end of the
                    // redirect chain.
                    HttpURLConnection conn = (HttpURLConnection) new URL(mVideo.playUrl).openConnection();
                    // Only HTTP 200 counts as parsed; for example, a final 404 still updates
                    // mPlayUrl but leads to the error dialog.
                    parsed = conn.getResponseCode() == HttpURLConnection.HTTP_OK;
                    mPlayUrl = conn.getURL().toString();
                    conn.disconnect();
                } catch (IOException e) {
                    LogUtil.e(e);
                }
                // Hands the outcome to the UI thread, where the dialogs and player calls are made.
                mActivity.runOnUiThread(ParseResultTask.create(PlayView.this, parsed));
            }
        }.start();
    }

    /**
     * On success, buffering starts from mPlayUrl; on failure, the error dialog is shown with
     * analytics on.
     */
    private static void onParseResult(PlayView playView, boolean parsed) {
        if (parsed) {
            playView.playBuffer();
        } else {
            playView.showErrorDialog(true);
        }
    }

    /**
     * Runnable that carries the parse outcome from the worker thread to the UI thread.
     */
    private static final class ParseResultTask implements Runnable {
        private final PlayView playView;
        private final boolean parsed;

        private ParseResultTask(PlayView playView, boolean parsed) {
            this.playView = playView;
            this.parsed = parsed;
        }

        public static Runnable create(PlayView playView, boolean parsed) {
            return new ParseResultTask(playView, parsed);
        }

        public void run() {
            onParseResult(this.playView, this.parsed);
        }
    }

    private void playBuffer() {
        // Posts to this view's queue instead of buffering directly, so startBuffer runs on a later
        // pass of the UI loop.
        post(StartBufferTask.create(this));
    }

    private static void startBufferOfPlayUrl(PlayView playView) {
        // Reads mPlayUrl when it runs, so it uses the latest address written by the parse thread.
        playView.startBuffer(playView.mPlayUrl);
    }

    private static final class StartBufferTask implements Runnable {
        private final PlayView playView;

        private StartBufferTask(PlayView playView) {
            this.playView = playView;
        }

        public static Runnable create(PlayView playView) {
            return new StartBufferTask(playView);
        }

        public void run() {
            startBufferOfPlayUrl(this.playView);
        }
    }

    /** analytics: 没有网络或解析失败时为true, 播放器出错时为false **/
    private void showErrorDialog(boolean analytics) {
        // Hides the spinner first so that a failure does not leave the loading bar up under the
        // dialog.
        mLoadingPb.setVisibility(View.GONE);
        mErrorDialog = new CommonDialog(mActivity);
        // The message comes from the connection state at this moment: connected gives the
        // unknown-error text and offline gives the network-error text.
        mErrorDialog.setMessage(mActivity.getString(NetworkUtil.isConnected(mActivity) ? R.string.VideoView_error_text_unknown : R.string.net_error));
        // The positive button leaves by finishing the activity, and the cancel button retries from
        // startPlay, so a downloaded file is offered again.
        mErrorDialog.setPositiveListener("看别的", ErrorOtherClickListener.create(this, analytics));
        mErrorDialog.setCancelListener("再试试", ErrorRetryClickListener.create(this, analytics));
        mErrorDialog.showDialog();
    }

    /**
     * Hides the dialog now held in mErrorDialog, logs 'pes' with try:0 only when analytics is
     * true, and finishes the activity.
     */
    private static void onErrorOtherClick(PlayView playView, boolean analytics, View view) {
        playView.mErrorDialog.hidDialog();
        if (analytics) {
            Analytics.getInstance().event("pes", "wid:" + playView.mVideo.wid, "type:" + playView.getPlayType(), "try:0");
        }
        playView.stopPlay(true);
    }

    /**
     * Each error-button listener carries the analytics flag fixed when the dialog was built.
     */
    private static final class ErrorOtherClickListener implements View.OnClickListener {
        private final PlayView playView;
        private final boolean analytics;

        private ErrorOtherClickListener(PlayView playView, boolean analytics) {
            this.playView = playView;
            this.analytics = analytics;
        }

        public static View.OnClickListener create(PlayView playView, boolean analytics) {
            return new ErrorOtherClickListener(playView, analytics);
        }

        public void onClick(View view) {
            onErrorOtherClick(this.playView, this.analytics, view);
        }
    }

    /**
     * Works like the other button but logs try:1 and restarts from startPlay; with analytics
     * false, as after onError, no 'pes' event is sent.
     */
    private static void onErrorRetryClick(PlayView playView, boolean analytics, View view) {
        playView.mErrorDialog.hidDialog();
        if (analytics) {
            Analytics.getInstance().event("pes", "wid:" + playView.mVideo.wid, "type:" + playView.getPlayType(), "try:1");
        }
        playView.startPlay();
    }

    private static final class ErrorRetryClickListener implements View.OnClickListener {
        private final PlayView playView;
        private final boolean analytics;

        private ErrorRetryClickListener(PlayView playView, boolean analytics) {
            this.playView = playView;
            this.analytics = analytics;
        }

        public static View.OnClickListener create(PlayView playView, boolean analytics) {
            return new ErrorRetryClickListener(playView, analytics);
        }

        public void onClick(View view) {
            onErrorRetryClick(this.playView, this.analytics, view);
        }
    }

    /**
     * Shown only when a local file exists: the positive button plays the file and the cancel
     * button streams.
     */
    private void showDownloadPlayDialog() {
        mDownloadPlayDialog = new CommonDialog(mActivity);
        mDownloadPlayDialog.setMessage("该视频已下载");
        mDownloadPlayDialog.setPositiveListener("播放本地", PlayLocalClickListener.create(this));
        mDownloadPlayDialog.setCancelListener("在线播放", PlayOnlineClickListener.create(this));
        mDownloadPlayDialog.showDialog();
    }

    private static void onPlayLocalClick(PlayView playView, View view) {
        playView.mDownloadPlayDialog.hidDialog();
        // Builds a File from the same localPath that startPlay checked and passes it to the
        // inherited playNative.
        playView.playNative(new File(playView.mVideo.localPath));
    }

    private static final class PlayLocalClickListener implements View.OnClickListener {
        private final PlayView playView;

        private PlayLocalClickListener(PlayView playView) {
            this.playView = playView;
        }

        public static View.OnClickListener create(PlayView playView) {
            return new PlayLocalClickListener(playView);
        }

        public void onClick(View view) {
            onPlayLocalClick(this.playView, view);
        }
    }

    private static void onPlayOnlineClick(PlayView playView, View view) {
        playView.mDownloadPlayDialog.hidDialog();
        // Calls startDownloadPlay directly, which skips the local-file check in startPlay, so this
        // dialog does not reappear.
        playView.startDownloadPlay();
    }

    private static final class PlayOnlineClickListener implements View.OnClickListener {
        private final PlayView playView;

        private PlayOnlineClickListener(PlayView playView) {
            this.playView = playView;
        }

        public static View.OnClickListener create(PlayView playView) {
            return new PlayOnlineClickListener(playView);
        }

        public void onClick(View view) {
            onPlayOnlineClick(this.playView, view);
        }
    }

    /** 投屏按钮 **/
    @Override
    public void onClick(View v) {
        // Opens the device picker; only choosing a device reaches showDlnaController.
        DlnaHelper.getInstance().showDeviceDialog(mActivity, DlnaDeviceListener.create(this));
    }

    private static final class DlnaDeviceListener implements DlnaHelper.DlnaChooseDeviceListener {
        private final PlayView playView;

        private DlnaDeviceListener(PlayView playView) {
            this.playView = playView;
        }

        public static DlnaHelper.DlnaChooseDeviceListener create(PlayView playView) {
            return new DlnaDeviceListener(playView);
        }

        public void chooseDevice() {
            this.playView.showDlnaController();
        }
    }

    /**
     * Pauses local playback and shows the device returned by DlnaHelper in the DLNA label.
     */
    void showDlnaController() {
        pause();
        mDlnaControllerTv.setText("正在投屏: " + DlnaHelper.getInstance().getCurDevice());
        mDlnaControllerTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPrepared(MediaPlayerWrapper mp) {
        // Hides the spinner and starts playback as soon as the player is prepared, with no user
        // action.
        mLoadingPb.setVisibility(View.GONE);
        start();
    }

    @Override
    public boolean onError(MediaPlayerWrapper mp, int what, int extra) {
        // Logs 'pvf' with the player's what and extra codes, then shows the error dialog with
        // analytics off, so no 'pes' event follows.
        Analytics.getInstance().event("pvf", "what:" + what, "extra:" + extra, "wid:" + mVideo.wid);
        showErrorDialog(false);
        // Returns true to report the error as handled.
        return true;
    }

    public void stopPlay(boolean finish) {
        // Stops playback before destroying the player; with finish true the activity closes too,
        // which is how every stop button in these dialogs calls it.
        stopPlayback();
        destroy();
        if (finish) {
            mActivity.finish();
        }
    }

    /**
     * 播放中切换到移动网络: 暂停并询问是否继续
     */
    static class NetworkChangeReceiver extends BroadcastReceiver {
        /**
         * Holds the PlayView in a field because the class is static.
         */
        private final PlayView mPlayView;
        /**
         * Replaced on each qualifying broadcast, and the click handlers hide whichever dialog is
         * stored here when they are clicked.
         */
        private CommonDialog mDialog;

        NetworkChangeReceiver(PlayView playView) {
            mPlayView = playView;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only when mobile data is available and the player is playing; for example,
            // switching to mobile while paused shows nothing.
            if (NetworkUtil.isMobileAvailable() && mPlayView.isPlaying()) {
                mPlayView.pause();
                mDialog = new CommonDialog(mPlayView.mActivity);
                mDialog.setMessage(context.getString(R.string.mobile_net_tip));
                mDialog.setPositiveListener("继续播放", ContinueClickListener.create(this));
                mDialog.setCancelListener("停止播放", StopClickListener.create(this));
                mDialog.showDialog();
            }
        }

        private static void onContinueClick(NetworkChangeReceiver receiver, View view) {
            // Continue hides the dialog and resumes playback, while stop, below, finishes the
            // activity through stopPlay(true).
            receiver.mDialog.hidDialog();
            receiver.mPlayView.start();
        }

        /**
         * Static wrappers for the receiver's two buttons, each holding only the receiver.
         */
        private static final class ContinueClickListener implements View.OnClickListener {
            private final NetworkChangeReceiver receiver;

            private ContinueClickListener(NetworkChangeReceiver receiver) {
                this.receiver = receiver;
            }

            public static View.OnClickListener create(NetworkChangeReceiver receiver) {
                return new ContinueClickListener(receiver);
            }

            public void onClick(View view) {
                onContinueClick(this.receiver, view);
            }
        }

        private static void onStopClick(NetworkChangeReceiver receiver, View view) {
            receiver.mDialog.hidDialog();
            receiver.mPlayView.stopPlay(true);
        }

        private static final class StopClickListener implements View.OnClickListener {
            private final NetworkChangeReceiver receiver;

            private StopClickListener(NetworkChangeReceiver receiver) {
                this.receiver = receiver;
            }

            public static View.OnClickListener create(NetworkChangeReceiver receiver) {
                return new StopClickListener(receiver);
            }

            public void onClick(View view) {
                onStopClick(this.receiver, view);
            }
        }
    }
}
