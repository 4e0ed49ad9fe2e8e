package com.telvotra.android.vertical_s_huameiniaojs.player.playview;

import android.view.View;

import com.telvotra.android.vertical_s_huameiniaojs.ad.model.WaquAdvertisement;

/**
 * Click listener built for the force-app dialog; it holds the view and the advertisement captured
 * at creation and hands both to the PlayView handler on every click.
 */
final /* synthetic */ class PlayView$$Lambda$1 implements View.OnClickListener {
    private final PlayView arg$1;
    private final WaquAdvertisement arg$2;

    private PlayView$$Lambda$1(PlayView playView, WaquAdvertisement waquAdvertisement) {
        this.arg$1 = playView;
        this.arg$2 = waquAdvertisement;
    }

    public static View.OnClickListener lambdaFactory$(PlayView playView, WaquAdvertisement waquAdvertisement) {
        return new PlayView$$Lambda$1(playView, waquAdvertisement);
    }

    public void onClick(View view) {
        PlayView._lambda$showForceAppDialog$105(this.arg$1, this.arg$2, view);
    }
}
