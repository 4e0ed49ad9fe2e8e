/*
 * Player callback interfaces, one per event, each handed the MediaPlayerWrapper that raised it.
 * Errors and info come with what and extra codes.
 */
package com.telvotra.android.vertical_s_huameiniaojs.player;

/**
 * 播放器回调
 */
public interface WqMediaPlayer {

    interface OnPreparedListener {
        void onPrepared(MediaPlayerWrapper mp);
    }

    interface OnCompletionListener {
        void onCompletion(MediaPlayerWrapper mp);
    }

    interface OnErrorListener {
        boolean onError(MediaPlayerWrapper mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(MediaPlayerWrapper mp, int what, int extra);
    }

    /**
     * Buffering progress arrives as a String, not a number.
     */
    interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayerWrapper mp, String percent);
    }
}
