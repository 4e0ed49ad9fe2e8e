package com.telvotra.android.vertical_s_huameiniaojs.player.playview;

import android.view.View;

/**
 * Click listener for the download-play dialog that forwards each click, with only the owning
 * PlayView, to its handler.
 */
final /* synthetic */ class PlayView$$Lambda$10 implements View.OnClickListener {
    private final PlayView arg$1;

    private PlayView$$Lambda$10(PlayView playView) {
        this.arg$1 = playView;
    }

    public static View.OnClickListener lambdaFactory$(PlayView playView) {
        return new PlayView$$Lambda$10(playView);
    }

    public void onClick(View view) {
        PlayView._lambda$showDownloadPlayDialog$114(this.arg$1, view);
    }
}
