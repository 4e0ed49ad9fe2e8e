/*
 * Keeps at most one game page fragment over the live room, and forwards back presses and activity
 * results to it while it is shown.
 */
package com.telvotra.android.vertical_s_huameiniaojs.live.helper;

import android.content.Intent;

import com.telvotra.android.vertical_s_huameiniaojs.R;
import com.telvotra.android.vertical_s_huameiniaojs.live.fragment.LiveGameFragment;
import com.telvotra.android.vertical_s_huameiniaojs.live.txy.AvLiveActivity;

/**
 * 直播间的游戏页：盖在直播间上的网页
 */
public class LiveGameHelper {

    private AvLiveActivity mActivity;
    private LiveGameFragment mGameFragment;

    public LiveGameHelper(AvLiveActivity activity) {
        mActivity = activity;
    }

    public void showGameView(String type, String url) {
        // Any current page is removed first, so two game pages never stack.
        hideGameView();
        mGameFragment = LiveGameFragment.getInstance(type, url);
        // commitAllowingStateLoss lets this run even after the activity has saved its state, at
        // the cost of losing the change if the activity is restored.
        mActivity.getFragmentManager().beginTransaction().add(R.id.flayout_live_root, mGameFragment).commitAllowingStateLoss();
    }

    public void hideGameView() {
        if (mGameFragment != null) {
            mGameFragment.destroy();
            mActivity.getFragmentManager().beginTransaction().remove(mGameFragment).commitAllowingStateLoss();
            mGameFragment = null;
        }
    }

    /** 返回键: 游戏页显示时处理并返回true */
    public boolean onBackPressed() {
        if (mGameFragment == null) {
            return false;
        }
        // The key is consumed while a page is shown, but the page closes only when its own
        // onBackPressed returns true.
        if (mGameFragment.onBackPressed()) {
            hideGameView();
        }
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mGameFragment != null) {
            mGameFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
