package com.telvotra.android.vertical_s_huameiniaojs.player.playview;

import android.view.View;

import com.telvotra.android.vertical_s_huameiniaojs.ui.widget.CommonDialog;

/**
 * Click listener for the download-play dialog; it keeps the dialog it was made for so the handler
 * can act on that same instance.
 */
final /* synthetic */ class PlayView$$Lambda$3 implements View.OnClickListener {
    private final PlayView arg$1;
    private final CommonDialog arg$2;

    private PlayView$$Lambda$3(PlayView playView, CommonDialog commonDialog) {
        this.arg$1 = playView;
        this.arg$2 = commonDialog;
    }

    public static View.OnClickListener lambdaFactory$(PlayView playView, CommonDialog commonDialog) {
        return new PlayView$$Lambda$3(playView, commonDialog);
    }

    public void onClick(View view) {
        PlayView._lambda$startDownloadPlay$107(this.arg$1, this.arg$2, view);
    }
}
