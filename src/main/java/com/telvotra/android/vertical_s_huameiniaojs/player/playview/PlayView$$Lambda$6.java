package com.telvotra.android.vertical_s_huameiniaojs.player.playview;

/**
 * Task posted by playBuffer that runs the buffering handler on the PlayView captured here.
 */
final /* synthetic */ class PlayView$$Lambda$6 implements Runnable {
    private final PlayView arg$1;

    private PlayView$$Lambda$6(PlayView playView) {
        this.arg$1 = playView;
    }

    public static Runnable lambdaFactory$(PlayView playView) {
        return new PlayView$$Lambda$6(playView);
    }

    public void run() {
        PlayView._lambda$playBuffer$110(this.arg$1);
    }
}
