package com.telvotra.android.vertical_s_huameiniaojs.player.playview;

import android.content.DialogInterface;

/**
 * Dismiss listener for the force-app dialog; it hands the dismissed dialog and the captured
 * PlayView to the PlayView handler.
 */
final /* synthetic */ class PlayView$$Lambda$2 implements DialogInterface.OnDismissListener {
    private final PlayView arg$1;

    private PlayView$$Lambda$2(PlayView playView) {
        this.arg$1 = playView;
    }

    public static DialogInterface.OnDismissListener lambdaFactory$(PlayView playView) {
        return new PlayView$$Lambda$2(playView);
    }

    public void onDismiss(DialogInterface dialogInterface) {
        PlayView._lambda$showForceAppDialog$106(this.arg$1, dialogInterface);
    }
}
