package com.telvotra.android.vertical_s_huameiniaojs.live.manager;

import com.badlogic.gdx.Gdx;
import com.telvotra.android.vertical_s_huameiniaojs.im.model.ImExtUserInfo;
import com.telvotra.android.vertical_s_huameiniaojs.live.helper.WaquShowHelper;
import com.telvotra.android.vertical_s_huameiniaojs.waqushow.ui.WaquShow;

import java.util.LinkedList;

/**
 * The gift shows of the room, played one at a time: the next starts once the show on stage has
 * played through. When the queue is empty the gift figures go and the room's default show comes back.
 */
public class RoomGiftsManager {

    private static final RoomGiftsManager sInstance = new RoomGiftsManager();

    private final LinkedList<ImExtUserInfo> mGifts = new LinkedList<>();
    private WaquShowHelper mWaquShowHelper;
    private boolean isPlaying;

    public static RoomGiftsManager getInstance() {
        return sInstance;
    }

    /**
     * A new room's helper replaces the old one and drops any queued gifts. Clearing isPlaying lets
     * the next gift start a new chain.
     */
    public synchronized void setWaquShowHelper(WaquShowHelper helper) {
        mWaquShowHelper = helper;
        mGifts.clear();
        isPlaying = false;
    }

    public synchronized void addGift2Queue(ImExtUserInfo info) {
        mGifts.add(info);
        // isPlaying keeps a single mPlayNext chain going. Further gifts only join the queue.
        if (!isPlaying) {
            isPlaying = true;
            // This posts to the application current at call time, which is the room's headless
            // one.
            Gdx.app.postRunnable(mPlayNext);
        }
    }

    /** Runs on the render thread, once a frame while the queue plays. */
    private final Runnable mPlayNext = new Runnable() {
        @Override
        public void run() {
            synchronized (RoomGiftsManager.this) {
                WaquShow waquShow = mWaquShowHelper.getWaquShow();
                // While a show is on stage nothing is taken from the queue. The check repeats next
                // frame.
                if (!waquShow.isDisplaying()) {
                    if (mGifts.isEmpty()) {
                        isPlaying = false;
                        // With the queue empty, the gift figures are disposed and the default show
                        // is rebuilt, which ends the chain.
                        waquShow.dispose();
                        mWaquShowHelper.onStageReady();
                        return;
                    }
                    waquShow.buildActionActor(mGifts.poll(), "gift");
                }
                Gdx.app.postRunnable(this);
            }
        }
    };
}
