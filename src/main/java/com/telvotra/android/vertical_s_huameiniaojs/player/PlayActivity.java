/*
 * The long video play page. It inflates a PlayView and starts playback with the video and
 * advertisement extras of its Intent. The back key goes to the PlayView.
 */
package com.telvotra.android.vertical_s_huameiniaojs.player;

import android.os.Bundle;

import com.telvotra.android.vertical_s_huameiniaojs.R;
import com.telvotra.android.vertical_s_huameiniaojs.ad.model.WaquAdvertisement;
import com.telvotra.android.vertical_s_huameiniaojs.player.playview.PlayView;
import com.telvotra.android.vertical_s_huameiniaojs.ui.BaseActivity;
import com.waqu.android.framework.store.model.Video;

/**
 * 长视频播放页, 以 extra "video" (和可选的 "advertisement") 启动
 */
public class PlayActivity extends BaseActivity {

    private PlayView mPlayView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layer_play);
        mPlayView = (PlayView) findViewById(R.id.play_view);
        // getSerializableExtra returns null for an absent extra, so playVideo gets a null
        // advertisement when none was sent.
        mPlayView.playVideo((Video) getIntent().getSerializableExtra("video"),
                (WaquAdvertisement) getIntent().getSerializableExtra("advertisement"));
    }

    @Override
    public String getRefer() {
        return "play";
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called here, so what back does is left to stopPlay(true).
        mPlayView.stopPlay(true);
    }
}
