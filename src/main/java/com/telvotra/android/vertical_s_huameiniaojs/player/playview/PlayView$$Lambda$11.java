package com.telvotra.android.vertical_s_huameiniaojs.player.playview;

import com.telvotra.android.vertical_s_huameiniaojs.dlna.helper.DlnaHelper;

/**
 * Device-chosen callback for DLNA; once a device is picked it opens the DLNA controller on the
 * PlayView captured here.
 */
final /* synthetic */ class PlayView$$Lambda$11 implements DlnaHelper.DlnaChooseDeviceListener {
    private final PlayView arg$1;

    private PlayView$$Lambda$11(PlayView playView) {
        this.arg$1 = playView;
    }

    public static DlnaHelper.DlnaChooseDeviceListener lambdaFactory$(PlayView playView) {
        return new PlayView$$Lambda$11(playView);
    }

    public void chooseDevice() {
        this.arg$1.showDlnaController();
    }
}
