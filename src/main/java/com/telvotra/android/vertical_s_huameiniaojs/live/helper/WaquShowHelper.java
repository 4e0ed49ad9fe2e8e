package com.telvotra.android.vertical_s_huameiniaojs.live.helper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.telvotra.android.vertical_s_huameiniaojs.live.manager.RoomGiftsManager;
import com.telvotra.android.vertical_s_huameiniaojs.live.txy.AvLiveActivity;
import com.telvotra.android.vertical_s_huameiniaojs.waqushow.model.WaquXiuDefaultInfo;
import com.telvotra.android.vertical_s_huameiniaojs.waqushow.ui.WaquShow;
import com.telvotra.android.vertical_s_huameiniaojs.waqushow.util.GLRenderer;

/**
 * The room's Waqu show. Its status is "lie" (the user's figure lies in the room) until a tap on
 * the figure makes it "standing"; the show itself reads "editable" and "welcome" as well.
 */
public class WaquShowHelper implements WaquShow.WaquShowCallback {

    private WaquXiuDefaultInfo mDefaultInfo;
    private WaquShow mWaquShow;
    private HeadlessApplication mApplication;
    private String mStatus = "lie";
    private boolean isNeedHide;

    public WaquShowHelper(AvLiveActivity activity, WaquXiuDefaultInfo defaultInfo) {
        mDefaultInfo = defaultInfo;
        mWaquShow = new WaquShow(activity);
        mWaquShow.setWaquShowCallback(this);
        RoomGiftsManager.getInstance().setWaquShowHelper(this);
        // The device runs the show in a GL view; here libGDX's headless backend runs it, drawing
        // through the GL renderer stand-in. libGDX holds one application a process, so the show of
        // a room opened before ends.
        if (Gdx.app != null) {
            Gdx.app.exit();
        }
        Gdx.gl = Gdx.gl20 = GLRenderer.create();
        mApplication = new HeadlessApplication(mWaquShow);
    }

    /** ends the show when the room closes */
    public void destroy() {
        mApplication.exit();
    }

    public WaquShow getWaquShow() {
        return mWaquShow;
    }

    public String getStatus() {
        return mStatus;
    }

    public boolean isNeedHide() {
        return isNeedHide;
    }

    /** visibility and endAction are for the device's GL view, which the headless backend lacks. */
    public void showDefaultWaquShow(int visibility, Runnable endAction) {
        isNeedHide = false;
        mWaquShow.setHide(false);
    }

    public void hideDefaultWaquShow(int visibility, Runnable endAction) {
        isNeedHide = true;
        mWaquShow.setHide(true);
    }

    @Override
    public void onStageReady() {
        mWaquShow.buildDefaultAction(null, mDefaultInfo, mStatus);
    }

    @Override
    public void onTap() {
        mStatus = "standing";
        mWaquShow.buildDefaultAction(null, mDefaultInfo, mStatus);
    }
}
