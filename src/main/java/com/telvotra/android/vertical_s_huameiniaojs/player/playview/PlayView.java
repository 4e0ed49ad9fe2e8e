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
        inflate(context, R.layout.include_play_view_controller, this);
        mLoadingPb = (ProgressBar) findViewById(R.id.play_pb_loading);
        mDlnaControllerTv = (TextView) findViewById(R.id.tv_dlna_controller);
        findViewById(R.id.tv_dlna).setOnClickListener(this);
        mOnPreparedListener = this;
        mOnErrorListener = this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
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
        mForceAppDialog.findViewById(R.id.llayout_force_app).setOnClickListener(PlayView$$Lambda$1.lambdaFactory$(this, ad));
        mForceAppDialog.setOnDismissListener(PlayView$$Lambda$2.lambdaFactory$(this));
        mForceAppDialog.show();
    }

    static void _lambda$showForceAppDialog$105(PlayView playView, WaquAdvertisement ad, View view) {
        playView.mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.targetUrl)));
        playView.mForceAppDialog.dismiss();
    }

    static void _lambda$showForceAppDialog$106(PlayView playView, DialogInterface dialog) {
        playView.startPlay();
    }

    private void startDownloadPlay() {
        if (!NetworkUtil.isConnected(mActivity)) {
            showErrorDialog(true);
            return;
        }
        mLoadingPb.setVisibility(View.VISIBLE);
        // On mobile data, playback waits for confirmation unless the user has opted in.
        if (NetworkUtil.isMobileAvailable()) {
            if (!PrefsUtil.getCommonBooleanPrefs("flag_switch_mobile_play", false)) {
                CommonDialog dialog = new CommonDialog(mActivity);
                dialog.setMessage(mActivity.getString(R.string.mobile_net_tip));
                dialog.setPositiveListener("继续播放", PlayView$$Lambda$3.lambdaFactory$(this, dialog));
                dialog.setCancelListener("停止播放", PlayView$$Lambda$4.lambdaFactory$(this, dialog));
                dialog.showDialog();
                return;
            }
            CommonUtil.showToast(mActivity, R.string.mobile_net_tip, Toast.LENGTH_SHORT);
        }
        syncParse();
    }

    static void _lambda$startDownloadPlay$107(PlayView playView, CommonDialog dialog, View view) {
        dialog.hidDialog();
        Analytics.getInstance().event("plw", "wid:" + playView.mVideo.wid, "type:" + playView.getPlayType(), "wait:1");
        playView.syncParse();
    }

    static void _lambda$startDownloadPlay$108(PlayView playView, CommonDialog dialog, View view) {
        dialog.hidDialog();
        Analytics.getInstance().event("plw", "wid:" + playView.mVideo.wid, "type:" + playView.getPlayType(), "wait:0");
        playView.stopPlay(true);
    }

    /** 在后台解析播放地址(跟随跳转), 结果交给UI线程 **/
    private void syncParse() {
        new Thread() {
            @Override
            public void run() {
                boolean parsed = false;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(mVideo.playUrl).openConnection();
                    parsed = conn.getResponseCode() == HttpURLConnection.HTTP_OK;
                    mPlayUrl = conn.getURL().toString();
                    conn.disconnect();
                } catch (IOException e) {
                    LogUtil.e(e);
                }
                mActivity.runOnUiThread(PlayView$$Lambda$5.lambdaFactory$(PlayView.this, parsed));
            }
        }.start();
    }

    static void _lambda$syncParse$109(PlayView playView, boolean parsed) {
        if (parsed) {
            playView.playBuffer();
        } else {
            playView.showErrorDialog(true);
        }
    }

    private void playBuffer() {
        post(PlayView$$Lambda$6.lambdaFactory$(this));
    }

    static void _lambda$playBuffer$110(PlayView playView) {
        playView.startBuffer(playView.mPlayUrl);
    }

    /** analytics: 没有网络或解析失败时为true, 播放器出错时为false **/
    private void showErrorDialog(boolean analytics) {
        mLoadingPb.setVisibility(View.GONE);
        mErrorDialog = new CommonDialog(mActivity);
        mErrorDialog.setMessage(mActivity.getString(NetworkUtil.isConnected(mActivity) ? R.string.VideoView_error_text_unknown : R.string.net_error));
        mErrorDialog.setPositiveListener("看别的", PlayView$$Lambda$7.lambdaFactory$(this, analytics));
        mErrorDialog.setCancelListener("再试试", PlayView$$Lambda$8.lambdaFactory$(this, analytics));
        mErrorDialog.showDialog();
    }

    static void _lambda$showErrorDialog$111(PlayView playView, boolean analytics, View view) {
        playView.mErrorDialog.hidDialog();
        if (analytics) {
            Analytics.getInstance().event("pes", "wid:" + playView.mVideo.wid, "type:" + playView.getPlayType(), "try:0");
        }
        playView.stopPlay(true);
    }

    static void _lambda$showErrorDialog$112(PlayView playView, boolean analytics, View view) {
        playView.mErrorDialog.hidDialog();
        if (analytics) {
            Analytics.getInstance().event("pes", "wid:" + playView.mVideo.wid, "type:" + playView.getPlayType(), "try:1");
        }
        playView.startPlay();
    }

    private void showDownloadPlayDialog() {
        mDownloadPlayDialog = new CommonDialog(mActivity);
        mDownloadPlayDialog.setMessage("该视频已下载");
        mDownloadPlayDialog.setPositiveListener("播放本地", PlayView$$Lambda$9.lambdaFactory$(this));
        mDownloadPlayDialog.setCancelListener("在线播放", PlayView$$Lambda$10.lambdaFactory$(this));
        mDownloadPlayDialog.showDialog();
    }

    static void _lambda$showDownloadPlayDialog$113(PlayView playView, View view) {
        playView.mDownloadPlayDialog.hidDialog();
        playView.playNative(new File(playView.mVideo.localPath));
    }

    static void _lambda$showDownloadPlayDialog$114(PlayView playView, View view) {
        playView.mDownloadPlayDialog.hidDialog();
        playView.startDownloadPlay();
    }

    /** 投屏按钮 **/
    @Override
    public void onClick(View v) {
        DlnaHelper.getInstance().showDeviceDialog(mActivity, PlayView$$Lambda$11.lambdaFactory$(this));
    }

    void showDlnaController() {
        pause();
        mDlnaControllerTv.setText("正在投屏: " + DlnaHelper.getInstance().getCurDevice());
        mDlnaControllerTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPrepared(MediaPlayerWrapper mp) {
        mLoadingPb.setVisibility(View.GONE);
        start();
    }

    @Override
    public boolean onError(MediaPlayerWrapper mp, int what, int extra) {
        Analytics.getInstance().event("pvf", "what:" + what, "extra:" + extra, "wid:" + mVideo.wid);
        showErrorDialog(false);
        return true;
    }

    public void stopPlay(boolean finish) {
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
        private final PlayView mPlayView;
        private CommonDialog mDialog;

        NetworkChangeReceiver(PlayView playView) {
            mPlayView = playView;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (NetworkUtil.isMobileAvailable() && mPlayView.isPlaying()) {
                mPlayView.pause();
                mDialog = new CommonDialog(mPlayView.mActivity);
                mDialog.setMessage(context.getString(R.string.mobile_net_tip));
                mDialog.setPositiveListener("继续播放", PlayView$NetworkChangeReceiver$$Lambda$1.lambdaFactory$(this));
                mDialog.setCancelListener("停止播放", PlayView$NetworkChangeReceiver$$Lambda$2.lambdaFactory$(this));
                mDialog.showDialog();
            }
        }

        static void _lambda$onReceive$115(NetworkChangeReceiver receiver, View view) {
            receiver.mDialog.hidDialog();
            receiver.mPlayView.start();
        }

        static void _lambda$onReceive$116(NetworkChangeReceiver receiver, View view) {
            receiver.mDialog.hidDialog();
            receiver.mPlayView.stopPlay(true);
        }
    }
}
