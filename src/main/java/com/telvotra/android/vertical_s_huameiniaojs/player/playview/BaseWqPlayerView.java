/*
 * Base RelativeLayout for the player views that holds, as protected fields, the player-event
 * listeners, the controller-bar listeners and a MediaPlayerWrapper, so subclasses fill or read
 * them directly. Both hook methods are empty here, so a subclass that does not override them gets
 * no resizing and no controller setup.
 */
package com.telvotra.android.vertical_s_huameiniaojs.player.playview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.telvotra.android.vertical_s_huameiniaojs.player.MediaPlayerWrapper;
import com.telvotra.android.vertical_s_huameiniaojs.player.WqMediaPlayer;

import tv.danmaku.ijk.media.widget.MediaController;

/**
 * 播放器视图基类: 监听器与视频尺寸
 */
public class BaseWqPlayerView extends RelativeLayout {

    /**
     * The listener fields stay null until a subclass assigns them; PlayView puts itself in the
     * prepared and error slots, and SnapPlayerView exposes setters for four of them.
     */
    protected WqMediaPlayer.OnInfoListener mOnInfoListener;
    protected WqMediaPlayer.OnPreparedListener mOnPreparedListener;
    protected WqMediaPlayer.OnCompletionListener mOnCompletionListener;
    protected WqMediaPlayer.OnErrorListener mOnErrorListener;
    protected WqMediaPlayer.OnBufferingUpdateListener mOnBuffUpdateListener;
    protected MediaController.OnShownListener onShownListener;
    protected MediaController.OnHiddenListener onHiddenListener;
    protected MediaController.OnPauseStartClickListener onPauseStartClickListener;
    protected MediaController.OnSeekChangeListener onSeekChangeListener;
    protected MediaPlayerWrapper mMediaPlayerWrapper;

    public BaseWqPlayerView(Context context) {
        super(context);
    }

    public BaseWqPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseWqPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setVideoSize(int videoWidth, int videoHeight, int screenOrientation) {
    }

    /** 子类在此初始化自己的控制栏 */
    protected void initControllerView() {
    }
}
