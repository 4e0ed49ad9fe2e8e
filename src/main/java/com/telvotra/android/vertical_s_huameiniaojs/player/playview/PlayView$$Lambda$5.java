package com.telvotra.android.vertical_s_huameiniaojs.player.playview;

/**
 * Task posted by syncParse; the flag is fixed when the task is made, so a later change to the
 * source value does not reach it.
 */
final /* synthetic */ class PlayView$$Lambda$5 implements Runnable {
    private final PlayView arg$1;
    private final boolean arg$2;

    private PlayView$$Lambda$5(PlayView playView, boolean flag) {
        this.arg$1 = playView;
        this.arg$2 = flag;
    }

    public static Runnable lambdaFactory$(PlayView playView, boolean flag) {
        return new PlayView$$Lambda$5(playView, flag);
    }

    public void run() {
        PlayView._lambda$syncParse$109(this.arg$1, this.arg$2);
    }
}
