package com.telvotra.android.vertical_s_huameiniaojs.player.playview;

import android.view.View;

/**
 * Second click listener for the error dialog; it carries its own captured flag and routes to a
 * separate handler.
 */
final /* synthetic */ class PlayView$$Lambda$8 implements View.OnClickListener {
    private final PlayView arg$1;
    private final boolean arg$2;

    private PlayView$$Lambda$8(PlayView playView, boolean flag) {
        this.arg$1 = playView;
        this.arg$2 = flag;
    }

    public static View.OnClickListener lambdaFactory$(PlayView playView, boolean flag) {
        return new PlayView$$Lambda$8(playView, flag);
    }

    public void onClick(View view) {
        PlayView._lambda$showErrorDialog$112(this.arg$1, this.arg$2, view);
    }
}
