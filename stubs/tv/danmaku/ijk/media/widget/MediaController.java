// Stands in for tv.danmaku.ijk.media.widget.MediaController, ijkplayer's controller bar over the video: a pause
// button, a seek bar and a file name, shown and hidden on request (hidden again after 3 s unless always shown),
// firing its listeners.
package tv.danmaku.ijk.media.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Nothing here sets the seek bar's progress or maximum, so unlike ijkplayer's controller it does
 * not follow playback on its own.
 */
public class MediaController extends FrameLayout {

    public interface OnShownListener {
        void onShown();
    }

    public interface OnHiddenListener {
        void onHidden();
    }

    public interface OnPauseStartClickListener {
        void onPauseStartClick();
    }

    public interface OnSeekChangeListener {
        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);

        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);
    }

    private final ImageButton mPauseButton;
    private final SeekBar mSeekBar;
    private final TextView mFileName;
    private final Runnable mHide = this::hide;
    private IjkVideoView mPlayer;
    private boolean mAlongShow;
    private OnShownListener mOnShownListener;
    private OnHiddenListener mOnHiddenListener;
    private OnPauseStartClickListener mOnPauseStartClickListener;
    private OnSeekChangeListener mOnSeekChangeListener;

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout bar = new LinearLayout(context);
        mPauseButton = new ImageButton(context);
        mPauseButton.setImageResource(android.R.drawable.ic_media_pause);
        mSeekBar = new SeekBar(context);
        mFileName = new TextView(context);
        bar.addView(mPauseButton);
        bar.addView(mSeekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(mFileName);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setVisibility(GONE);
        mPauseButton.setOnClickListener(v -> {
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
            } else {
                mPlayer.start();
            }
            mPauseButton.setImageResource(mPlayer.isPlaying() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
            mOnPauseStartClickListener.onPauseStartClick();
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mOnSeekChangeListener.onProgressChanged(seekBar, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mOnSeekChangeListener.onStartTrackingTouch(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mOnSeekChangeListener.onStopTrackingTouch(seekBar);
            }
        });
    }

    void setMediaPlayer(IjkVideoView player) {
        mPlayer = player;
    }

    public void show() {
        setVisibility(VISIBLE);
        mOnShownListener.onShown();
        removeCallbacks(mHide);
        if (!mAlongShow) {
            postDelayed(mHide, 3000);
        }
    }

    public void hide() {
        setVisibility(GONE);
        mOnHiddenListener.onHidden();
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void setAlongShow(boolean alongShow) {
        mAlongShow = alongShow;
    }

    public void setFileName(String name) {
        mFileName.setText(name);
    }

    public SeekBar getSeekBar() {
        return mSeekBar;
    }

    public ImageButton getPauseButton() {
        return mPauseButton;
    }

    public void setOnShownListener(OnShownListener listener) {
        mOnShownListener = listener;
    }

    public void setOnHiddenListener(OnHiddenListener listener) {
        mOnHiddenListener = listener;
    }

    public void setOnPauseStartClickListener(OnPauseStartClickListener listener) {
        mOnPauseStartClickListener = listener;
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        mOnSeekChangeListener = listener;
    }
}
