package com.telvotra.android.vertical_s_huameiniaojs.player.playview;

import android.view.View;

import com.telvotra.android.vertical_s_huameiniaojs.ui.widget.CommonDialog;

/**
 * Second click listener for the same download-play dialog; it carries the same dialog reference
 * but routes to a separate handler.
 */
final /* synthetic */ class PlayView$$Lambda$4 implements View.OnClickListener {
    private final PlayView arg$1;
    private final CommonDialog arg$2;

    private PlayView$$Lambda$4(PlayView playView, CommonDialog commonDialog) {
        this.arg$1 = playView;
        this.arg$2 = commonDialog;
    }

    public static View.OnClickListener lambdaFactory$(PlayView playView, CommonDialog commonDialog) {
        return new PlayView$$Lambda$4(playView, commonDialog);
    }

    public void onClick(View view) {
        PlayView._lambda$startDownloadPlay$108(this.arg$1, this.arg$2, view);
    }
}
