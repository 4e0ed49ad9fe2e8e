/*
 * Activity that inflates a layout holding a SnapPlayController, starts it on the Snap passed as
 * the 'snap' extra, and forwards resume, pause and back events to it.
 */
package com.telvotra.android.vertical_s_huameiniaojs.snap.ui;

import android.os.Bundle;

import com.telvotra.android.vertical_s_huameiniaojs.R;
import com.telvotra.android.vertical_s_huameiniaojs.snap.controller.SnapPlayController;
import com.telvotra.android.vertical_s_huameiniaojs.ui.BaseActivity;
import com.waqu.android.framework.store.model.Snap;

/**
 * 小视频播放页, 以 extra "snap" 启动
 */
public class SnapPlayActivity extends BaseActivity {

    private SnapPlayController mPlayController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layer_snap_play);
        mPlayController = (SnapPlayController) findViewById(R.id.snap_play_controller);
        // A missing extra passes null to playSnap.
        mPlayController.playSnap((Snap) getIntent().getSerializableExtra("snap"));
    }

    @Override
    public String getRefer() {
        return "snap_play";
    }

    public SnapPlayController getPlayController() {
        return mPlayController;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPlayController.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPlayController.onPause();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not finish the activity here, and stopPlaySnap(true)
        // decides what happens.
        mPlayController.stopPlaySnap(true);
    }
}
