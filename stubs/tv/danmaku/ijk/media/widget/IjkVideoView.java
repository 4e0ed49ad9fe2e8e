// Stands in for tv.danmaku.ijk.media.widget.IjkVideoView, ijkplayer's video widget: it opens each path in the
// IjkMediaPlayer stand-in, starts it once prepared when start was asked for, and hands its events to the listeners.
package tv.danmaku.ijk.media.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Draws no video: no render surface is made and the frame only hosts children, and events reach
 * the listeners unchecked, so each listener must be set before setVideoPath.
 */
public class IjkVideoView extends FrameLayout {

    private IjkMediaPlayer mMediaPlayer;
    private MediaController mMediaController;
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;
    private IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
    private boolean mPrepared, mTargetPlaying;
    private int mBufferPercentage;

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoPath(String path) {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        mPrepared = false;
        mBufferPercentage = 0;
        mMediaPlayer = new IjkMediaPlayer();
        mMediaPlayer.setOnPreparedListener(mp -> {
            mPrepared = true;
            mOnPreparedListener.onPrepared(mp);
            if (mTargetPlaying) {
                start();
            }
        });
        mMediaPlayer.setOnCompletionListener(mp -> mOnCompletionListener.onCompletion(mp));
        mMediaPlayer.setOnErrorListener((mp, what, extra) -> mOnErrorListener.onError(mp, what, extra));
        mMediaPlayer.setOnInfoListener((mp, what, extra) -> mOnInfoListener.onInfo(mp, what, extra));
        mMediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            mBufferPercentage = percent;
            mOnBufferingUpdateListener.onBufferingUpdate(mp, percent);
        });
        mMediaPlayer.setDataSource(path);
        mMediaPlayer.prepareAsync();
    }

    /** The stand-in reads whole sources; there is no probing to size. */
    public void setProbesize(long size) {
    }

    public void setMediaController(MediaController controller) {
        mMediaController = controller;
        controller.setMediaPlayer(this);
    }

    public void toggleMediaControlsVisiblity() {
        if (mMediaController.isShowing()) {
            mMediaController.hide();
        } else {
            mMediaController.show();
        }
    }

    public void start() {
        mTargetPlaying = true;
        if (mPrepared) {
            mMediaPlayer.start();
        }
    }

    public void pause() {
        mTargetPlaying = false;
        if (mPrepared) {
            mMediaPlayer.pause();
        }
    }

    public void stopPlayback() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPrepared = false;
        mTargetPlaying = false;
    }

    public boolean isPlaying() {
        return mPrepared && mMediaPlayer.isPlaying();
    }

    public boolean isPaused() {
        return mPrepared && !mMediaPlayer.isPlaying();
    }

    public long getDuration() {
        return mPrepared ? mMediaPlayer.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return mMediaPlayer == null ? 0 : mMediaPlayer.getCurrentPosition();
    }

    /**
     * Unlike ijkplayer's view, which keeps a seek asked for before preparing until later, this
     * passes the seek straight to the player and fails once playback is stopped.
     */
    public void seekTo(long position) {
        mMediaPlayer.seekTo(position);
    }

    public int getBufferPercentage() {
        return mBufferPercentage;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }
}
