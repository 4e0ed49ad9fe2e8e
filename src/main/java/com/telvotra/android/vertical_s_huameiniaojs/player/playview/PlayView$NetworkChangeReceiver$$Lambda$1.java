package com.telvotra.android.vertical_s_huameiniaojs.player.playview;

import android.view.View;

/**
 * Click listener created in NetworkChangeReceiver.onReceive; each click is forwarded to the
 * receiver instance that created it.
 */
final /* synthetic */ class PlayView$NetworkChangeReceiver$$Lambda$1 implements View.OnClickListener {
    private final PlayView.NetworkChangeReceiver arg$1;

    private PlayView$NetworkChangeReceiver$$Lambda$1(PlayView.NetworkChangeReceiver networkChangeReceiver) {
        this.arg$1 = networkChangeReceiver;
    }

    public static View.OnClickListener lambdaFactory$(PlayView.NetworkChangeReceiver networkChangeReceiver) {
        return new PlayView$NetworkChangeReceiver$$Lambda$1(networkChangeReceiver);
    }

    public void onClick(View view) {
        PlayView.NetworkChangeReceiver._lambda$onReceive$115(this.arg$1, view);
    }
}
