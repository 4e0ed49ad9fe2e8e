/*
 * Holds an IMediaPlayer in a public field, so the player callbacks pass one wrapper type, and adds
 * speed control.
 */
package com.telvotra.android.vertical_s_huameiniaojs.player;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 播放器包装
 */
public class MediaPlayerWrapper {

    public IMediaPlayer mIjkMediaPlayer;

    public MediaPlayerWrapper(IMediaPlayer mediaPlayer) {
        mIjkMediaPlayer = mediaPlayer;
    }

    /**
     * Speed works only when the wrapped player is an IjkMediaPlayer. Any other IMediaPlayer throws
     * ClassCastException here.
     */
    public void setPlaybackSpeed(float speed) {
        ((IjkMediaPlayer) mIjkMediaPlayer).setSpeed(speed);
    }
}
