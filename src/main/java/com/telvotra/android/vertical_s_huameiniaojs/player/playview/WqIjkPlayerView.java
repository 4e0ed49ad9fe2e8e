/*
 * Wraps an ijkplayer video view and its media controller in one player view that plays either a
 * local file or a streamed URL. Each constructor inflates the layout, finds the background, video
 * view and controller, links the controller to the video view, loads the native player libraries
 * and registers this object as listener on both. Playback commands are passed straight to the
 * video view. Player callbacks are relayed to listeners held by the base class, with the raw
 * player wrapped once in a shared MediaPlayerWrapper. A seek position set before a source is given
 * is applied as soon as that source is set.
 */
package com.telvotra.android.vertical_s_huameiniaojs.player.playview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.waqu.android.framework.utils.PrefsUtil;
import com.telvotra.android.vertical_s_huameiniaojs.R;
import com.telvotra.android.vertical_s_huameiniaojs.player.MediaPlayerWrapper;

import java.io.File;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.widget.IjkVideoView;
import tv.danmaku.ijk.media.widget.MediaController;

/**
 * Acts as the listener for both the player and its controller, so outside code only talks to the
 * listeners kept in the base class.
 */
public class WqIjkPlayerView extends BaseWqPlayerView implements IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, MediaController.OnShownListener, MediaController.OnHiddenListener, MediaController.OnSeekChangeListener, MediaController.OnPauseStartClickListener, IMediaPlayer.OnBufferingUpdateListener {
    private boolean isLooping;
    private RelativeLayout mIjkViewBg;
    private MediaController mPlayController;
    /**
     * Zero means no pending seek; playNative and startBuffer use the value once and reset it to
     * zero.
     */
    private long mSeekWhenPrepared;
    public IjkVideoView mVideoView;

    public WqIjkPlayerView(Context context) {
        super(context);
        inflate();
    }

    public WqIjkPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public WqIjkPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate();
    }

    /**
     * Every constructor calls this, so the layout is attached to this view and wired before any
     * other method can run.
     */
    protected void inflate() {
        inflate(getContext(), R.layout.include_wq_ijk_play_view, this);
        initView();
    }

    protected void initView() {
        this.mIjkViewBg = (RelativeLayout) findViewById(R.id.rl_ijkview);
        this.mVideoView = (IjkVideoView) findViewById(R.id.video_view_ijk);
        this.mPlayController = (MediaController) findViewById(R.id.ijk_video_controller);
        this.mVideoView.setMediaController(this.mPlayController);
        initControllerView();
        // The native libraries must be loaded before the profiling call below and before any
        // player is created; a null loader is passed.
        IjkMediaPlayer.loadLibrariesOnce(null);
        // Profiling started here is ended only in destroy.
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        setListeners();
    }

    private void setListeners() {
        this.mVideoView.setOnInfoListener(this);
        this.mVideoView.setOnPreparedListener(this);
        this.mVideoView.setOnCompletionListener(this);
        this.mVideoView.setOnErrorListener(this);
        this.mVideoView.setOnBufferingUpdateListener(this);
        this.mPlayController.setOnShownListener(this);
        this.mPlayController.setOnHiddenListener(this);
        this.mPlayController.setOnSeekChangeListener(this);
        this.mPlayController.setOnPauseStartClickListener(this);
    }

    public void setLooping(boolean isLooping) {
        this.isLooping = isLooping;
    }

    /**
     * A zero width or height skips the resize, so both the background and the video view keep
     * their old layout sizes; for example 1280 by 0 changes nothing here.
     */
    public void setVideoSize(int videoWidth, int videoHeight, int screenOrientation) {
        super.setVideoSize(videoWidth, videoHeight, screenOrientation);
        if (videoWidth != 0 && videoHeight != 0) {
            this.mIjkViewBg.getLayoutParams().width = videoWidth;
            this.mIjkViewBg.getLayoutParams().height = videoHeight;
            this.mVideoView.getLayoutParams().width = videoWidth;
            this.mVideoView.getLayoutParams().height = videoHeight;
        }
    }

    /**
     * Sizes this view and the controller, but leaves the video view and its background to
     * setVideoSize.
     */
    public void setBackgroundSize(int lpWidth, int lpHeight) {
        getLayoutParams().width = lpWidth;
        getLayoutParams().height = lpHeight;
        this.mPlayController.getLayoutParams().width = lpWidth;
        this.mPlayController.getLayoutParams().height = lpHeight;
    }

    public String getPlayType() {
        return "ijkplay";
    }

    public boolean isPaused() {
        return this.mVideoView.isPaused();
    }

    public boolean isPlaying() {
        return this.mVideoView.isPlaying();
    }

    public long getDuration() {
        return this.mVideoView.getDuration();
    }

    public long getCurrentPosition() {
        return this.mVideoView.getCurrentPosition();
    }

    public void setSeekWhenPrepared(long position) {
        this.mSeekWhenPrepared = position;
    }

    public void seekToNewPos(long pos) {
        this.mVideoView.seekTo(pos);
    }

    public void toggleMediaControlsVisiblity() {
        this.mVideoView.toggleMediaControlsVisiblity();
    }

    public void stopPlayback() {
        this.mVideoView.stopPlayback();
    }

    public void start() {
        this.mVideoView.start();
    }

    public void pause() {
        this.mVideoView.pause();
    }

    /**
     * True whenever the buffer percentage is nonzero, so a full buffer of 100 also counts; only 0
     * gives false.
     */
    public boolean isBuffering() {
        return this.mVideoView.getBufferPercentage() != 0;
    }

    /**
     * A null file does nothing, and any pending seek stays stored for the next source.
     */
    public void playNative(File playFile) {
        if (playFile != null) {
            this.mVideoView.setVideoPath(playFile.getPath());
            // The pending seek is issued right after the path is set and then cleared, so a later
            // source starts from the beginning unless a new position is set.
            if (this.mSeekWhenPrepared != 0) {
                this.mVideoView.seekTo(this.mSeekWhenPrepared);
                this.mSeekWhenPrepared = 0;
            }
        }
    }

    public void startBuffer(String url) {
        // Reads the probe size from preferences, falling back to 51200; a stored zero skips the
        // call and leaves the video view's own setting.
        long probeSize = PrefsUtil.getCommonLongPrefs("sp_play_probesize", 51200);
        if (probeSize != 0) {
            this.mVideoView.setProbesize(probeSize);
        }
        this.mVideoView.setVideoPath(url);
        if (this.mSeekWhenPrepared != 0) {
            this.mVideoView.seekTo(this.mSeekWhenPrepared);
            this.mSeekWhenPrepared = 0;
        }
    }

    public void destroy() {
        IjkMediaPlayer.native_profileEnd();
    }

    public IjkVideoView getVideoView() {
        return this.mVideoView;
    }

    /**
     * Builds the wrapper lazily on the first callback that has a listener and reuses it
     * afterwards, so it keeps wrapping the first player it was given.
     */
    private void checkMediaPlayerWrapper(IMediaPlayer ijkMediaPlayer) {
        if (this.mMediaPlayerWrapper == null) {
            this.mMediaPlayerWrapper = new MediaPlayerWrapper(ijkMediaPlayer);
        }
    }

    /**
     * The listener's result is returned to the player; with no listener this reports the info as
     * unhandled.
     */
    public boolean onInfo(IMediaPlayer ijkMediaPlayer, int what, int extra) {
        if (this.mOnInfoListener != null) {
            checkMediaPlayerWrapper(ijkMediaPlayer);
            return this.mOnInfoListener.onInfo(this.mMediaPlayerWrapper, what, extra);
        }
        return false;
    }

    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
        if (this.mOnBuffUpdateListener != null) {
            checkMediaPlayerWrapper(iMediaPlayer);
            // Passes a fixed text to the listener instead of the percent value.
            this.mOnBuffUpdateListener.onBufferingUpdate(this.mMediaPlayerWrapper, "加载...");
        }
    }

    public void onPrepared(IMediaPlayer ijkMediaPlayer) {
        // Looping is applied on each prepare, so calling setLooping later only takes effect when
        // the next source is prepared.
        ijkMediaPlayer.setLooping(this.isLooping);
        if (this.mOnPreparedListener != null) {
            checkMediaPlayerWrapper(ijkMediaPlayer);
            this.mOnPreparedListener.onPrepared(this.mMediaPlayerWrapper);
        }
    }

    public void onCompletion(IMediaPlayer ijkMediaPlayer) {
        if (this.mOnCompletionListener != null) {
            checkMediaPlayerWrapper(ijkMediaPlayer);
            this.mOnCompletionListener.onCompletion(this.mMediaPlayerWrapper);
        }
    }

    /**
     * As with onInfo, false is returned when no error listener is set, leaving the error unhandled
     * here.
     */
    public boolean onError(IMediaPlayer ijkMediaPlayer, int what, int extra) {
        if (this.mOnErrorListener != null) {
            checkMediaPlayerWrapper(ijkMediaPlayer);
            return this.mOnErrorListener.onError(this.mMediaPlayerWrapper, what, extra);
        }
        return false;
    }

    public void setFileName(String name) {
        // The controller is checked for null here and in show, hide and setAlongShow, but not in
        // getSeekBar or getPauseButton.
        if (this.mPlayController != null) {
            this.mPlayController.setFileName(name);
        }
    }

    public void show() {
        if (this.mPlayController != null) {
            this.mPlayController.show();
        }
    }

    public void hide() {
        if (this.mPlayController != null) {
            this.mPlayController.hide();
        }
    }

    public void setAlongShow(boolean isAlongShow) {
        if (this.mPlayController != null) {
            this.mPlayController.setAlongShow(isAlongShow);
        }
    }

    /**
     * Exposes the controller's own widgets so callers can read or style them directly.
     */
    public SeekBar getSeekBar() {
        return this.mPlayController.getSeekBar();
    }

    public ImageButton getPauseButton() {
        return this.mPlayController.getPauseButton();
    }

    /**
     * The controller callbacks below only relay to the matching base-class listener when one is
     * set; with none they do nothing.
     */
    public void onShown() {
        if (this.onShownListener != null) {
            this.onShownListener.onShown();
        }
    }

    public void onHidden() {
        if (this.onHiddenListener != null) {
            this.onHiddenListener.onHidden();
        }
    }

    public void onPauseStartClick() {
        if (this.onPauseStartClickListener != null) {
            this.onPauseStartClickListener.onPauseStartClick();
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
        if (this.onSeekChangeListener != null) {
            this.onSeekChangeListener.onStartTrackingTouch(seekBar);
        }
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        if (this.onSeekChangeListener != null) {
            this.onSeekChangeListener.onStopTrackingTouch(seekBar);
        }
    }

    /**
     * Forwards every progress change, whether from the user or from code, with the fromUser flag
     * telling them apart.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (this.onSeekChangeListener != null) {
            this.onSeekChangeListener.onProgressChanged(seekBar, progress, fromUser);
        }
    }
}
