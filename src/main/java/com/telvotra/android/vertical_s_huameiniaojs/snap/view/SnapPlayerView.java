/*
 * Player view that lets outside code fill four of the listener slots inherited from
 * BaseWqPlayerView, so another class handles the player events.
 */
package com.telvotra.android.vertical_s_huameiniaojs.snap.view;

import android.content.Context;
import android.util.AttributeSet;

import com.telvotra.android.vertical_s_huameiniaojs.player.WqMediaPlayer;
import com.telvotra.android.vertical_s_huameiniaojs.player.playview.WqIjkPlayerView;

/**
 * 小视频播放器
 */
public class SnapPlayerView extends WqIjkPlayerView {

    public SnapPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each register method replaces the slot's value, so only the last listener set for an event
     * is kept, and passing null clears it.
     */
    public void registerOnInfoListener(WqMediaPlayer.OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void registerOnPreparedListener(WqMediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void registerOnCompletionListener(WqMediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void registerOnErrorListener(WqMediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }
}
