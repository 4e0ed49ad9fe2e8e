// Stands in for tv.danmaku.ijk.media.player.IjkMediaPlayer, ijkplayer's native decoder and renderer: it opens the
// source for real (reads an http stream to its end, or reads a file), takes size and duration from the MP4 headers
// it finds, then reports prepared, or an error when the source can't be read; it keeps the play state and clock.
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;

/**
 * Plays nothing: the position is the uptime clock scaled by speed and added to the stored
 * position, and completion fires from a delayed post at the computed end, only when the duration
 * is known and looping is off.
 */
public class IjkMediaPlayer implements IMediaPlayer {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;
    private OnBufferingUpdateListener mOnBufferingUpdateListener;
    private String mPath;
    private volatile boolean mReleased;
    private boolean mPlaying, mRendered, mLooping;
    private int mVideoWidth, mVideoHeight;
    private long mDuration, mPosition, mStartTime;
    private float mSpeed = 1f;

    /** There are no native libraries to load here, nor a native profiler. */
    public static void loadLibrariesOnce(Object libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }

    public void setDataSource(String path) {
        mPath = path;
    }

    public void prepareAsync() {
        boolean http = mPath.startsWith("http");
        if (http) {
            post(() -> mOnInfoListener.onInfo(this, MEDIA_INFO_BUFFERING_START, 0));
        }
        new Thread(() -> {
            try (InputStream in = http ? new URL(mPath).openStream() : new FileInputStream(mPath)) {
                byte[] data = in.readAllBytes();
                post(() -> {
                    readHeaders(ByteBuffer.wrap(data));
                    // Listeners are called with no null check, unlike ijkplayer, which skips unset
                    // ones, so each must be set before prepareAsync.
                    mOnBufferingUpdateListener.onBufferingUpdate(this, 100);
                    if (http) {
                        mOnInfoListener.onInfo(this, MEDIA_INFO_BUFFERING_END, 0);
                    }
                    mOnPreparedListener.onPrepared(this);
                });
            } catch (IOException e) {
                post(() -> mOnErrorListener.onError(this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO));
            }
        }).start();
    }

    private void post(Runnable event) {
        mHandler.post(() -> {
            if (!mReleased) {
                event.run();
            }
        });
    }

    /**
     * Only the mvhd and tkhd boxes are searched, byte by byte, so other formats leave duration and
     * size at zero, where ijkplayer would probe them.
     */
    private void readHeaders(ByteBuffer data) {
        int mvhd = find(data, "mvhd", 0);
        if (mvhd > 0) {
            boolean v1 = data.get(mvhd + 4) == 1;
            long duration = v1 ? data.getLong(mvhd + 28) : data.getInt(mvhd + 20) & 0xffffffffL;
            mDuration = duration * 1000 / data.getInt(mvhd + (v1 ? 24 : 16));
        }
        // the first track header with a picture size: its last two 16.16 numbers are width and height
        for (int tkhd = find(data, "tkhd", 0); tkhd > 0 && mVideoWidth == 0; tkhd = find(data, "tkhd", tkhd + 4)) {
            int end = tkhd - 4 + data.getInt(tkhd - 4);
            mVideoWidth = data.getInt(end - 8) >> 16;
            mVideoHeight = data.getInt(end - 4) >> 16;
        }
    }

    private static int find(ByteBuffer data, String type, int from) {
        for (int i = Math.max(from, 4); i + 4 <= data.limit(); i++) {
            if (data.get(i) == type.charAt(0) && data.get(i + 1) == type.charAt(1)
                    && data.get(i + 2) == type.charAt(2) && data.get(i + 3) == type.charAt(3)) {
                return i;
            }
        }
        return -1;
    }

    public void start() {
        if (!mPlaying) {
            mStartTime = SystemClock.uptimeMillis();
            mPlaying = true;
        }
        if (mDuration > 0 && !mLooping) {
            mHandler.postDelayed(() -> {
                if (mPlaying && getCurrentPosition() >= mDuration) {
                    pause();
                    mOnCompletionListener.onCompletion(this);
                }
            }, (long) ((mDuration - getCurrentPosition()) / mSpeed));
        }
        if (!mRendered) {
            mRendered = true;
            post(() -> mOnInfoListener.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0));
        }
    }

    public void pause() {
        mPosition = getCurrentPosition();
        mPlaying = false;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public void release() {
        pause();
        mReleased = true;
    }

    /**
     * The seek takes effect at once and reports no seek completion, unlike ijkplayer's
     * asynchronous seek.
     */
    public void seekTo(long position) {
        mPosition = position;
        mStartTime = SystemClock.uptimeMillis();
    }

    public void setSpeed(float speed) {
        seekTo(getCurrentPosition());
        mSpeed = speed;
    }

    public long getCurrentPosition() {
        long position = mPosition + (mPlaying ? (long) ((SystemClock.uptimeMillis() - mStartTime) * mSpeed) : 0);
        if (mDuration > 0) {
            return mLooping ? position % mDuration : Math.min(position, mDuration);
        }
        return position;
    }

    public long getDuration() {
        return mDuration;
    }

    @Override
    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    @Override
    public int getVideoWidth() {
        return mVideoWidth;
    }

    @Override
    public int getVideoHeight() {
        return mVideoHeight;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }
}
