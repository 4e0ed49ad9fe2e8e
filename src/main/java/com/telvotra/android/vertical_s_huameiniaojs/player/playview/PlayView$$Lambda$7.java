package com.telvotra.android.vertical_s_huameiniaojs.player.playview;

import android.view.View;

/**
 * Click listener for the error dialog; the flag captured at creation picks the handler's
 * behaviour, not any state read at click time.
 */
final /* synthetic */ class PlayView$$Lambda$7 implements View.OnClickListener {
    private final PlayView arg$1;
    private final boolean arg$2;

    private PlayView$$Lambda$7(PlayView playView, boolean flag) {
        this.arg$1 = playView;
        this.arg$2 = flag;
    }

    public static View.OnClickListener lambdaFactory$(PlayView playView, boolean flag) {
        return new PlayView$$Lambda$7(playView, flag);
    }

    public void onClick(View view) {
        PlayView._lambda$showErrorDialog$111(this.arg$1, this.arg$2, view);
    }
}
