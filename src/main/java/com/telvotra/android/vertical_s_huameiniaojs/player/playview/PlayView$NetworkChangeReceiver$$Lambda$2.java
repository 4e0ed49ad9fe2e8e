package com.telvotra.android.vertical_s_huameiniaojs.player.playview;

import android.view.View;

/**
 * Second click listener from NetworkChangeReceiver.onReceive, routed to a separate handler on the
 * same receiver.
 */
final /* synthetic */ class PlayView$NetworkChangeReceiver$$Lambda$2 implements View.OnClickListener {
    private final PlayView.NetworkChangeReceiver arg$1;

    private PlayView$NetworkChangeReceiver$$Lambda$2(PlayView.NetworkChangeReceiver networkChangeReceiver) {
        this.arg$1 = networkChangeReceiver;
    }

    public static View.OnClickListener lambdaFactory$(PlayView.NetworkChangeReceiver networkChangeReceiver) {
        return new PlayView$NetworkChangeReceiver$$Lambda$2(networkChangeReceiver);
    }

    public void onClick(View view) {
        PlayView.NetworkChangeReceiver._lambda$onReceive$116(this.arg$1, view);
    }
}
