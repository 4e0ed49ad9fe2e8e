package com.telvotra.android.vertical_s_huameiniaojs.live.helper;

import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.telvotra.android.vertical_s_huameiniaojs.R;
import com.telvotra.android.vertical_s_huameiniaojs.live.manager.RoomGiftsManager;
import com.telvotra.android.vertical_s_huameiniaojs.live.txy.AvLiveActivity;
import com.telvotra.android.vertical_s_huameiniaojs.waqushow.model.WaquXiuDefaultInfo;
import com.telvotra.android.vertical_s_huameiniaojs.waqushow.ui.WaquShow;
import com.telvotra.android.vertical_s_huameiniaojs.waqushow.util.GLRenderer;

import java.lang.reflect.Proxy;

/**
 * The room's Waqu show. Its status is "lie" (the user's figure lies in the room) until a tap on
 * the figure makes it "standing"; the show itself reads "editable" and "welcome" as well.
 */
public class WaquShowHelper implements WaquShow.WaquShowCallback {

    private WaquXiuDefaultInfo mDefaultInfo;
    private WaquShow mWaquShow;
    private HeadlessApplication mApplication;
    /**
     * Starts as "lie" in every room. Only onTap changes it, and nothing sets it back.
     */
    private String mStatus = "lie";
    private boolean isNeedHide;

    public WaquShowHelper(AvLiveActivity activity, WaquXiuDefaultInfo defaultInfo) {
        mDefaultInfo = defaultInfo;
        mWaquShow = new WaquShow(activity);
        mWaquShow.setWaquShowCallback(this);
        // Registering resets the gift queue, so gifts still queued for an earlier room never play
        // in this one.
        RoomGiftsManager.getInstance().setWaquShowHelper(this);
        // The device runs the show in a GL view; here libGDX's headless backend runs it, drawing
        // through the GL renderer stand-in. libGDX holds one application a process, so the show of
        // a room opened before ends.
        if (Gdx.app != null) {
            Gdx.app.exit();
        }
        Gdx.gl = Gdx.gl20 = GLRenderer.create();
        mApplication = new HeadlessApplication(mWaquShow);
        // That view has the room root's size, lies over the cover under the room's layers and gets the
        // taps no control above it takes, which libGDX hands to the show (its input processor) on the
        // render thread. The headless backend has no input: the cover hands them on here.
        View root = activity.getRootView();
        // This is built after the application, whose graphics it wraps. getWidth and getHeight
        // read the root's size on every call, so a later layout change reaches the show. Every
        // other call goes to the headless graphics.
        Graphics graphics = mApplication.getGraphics();
        Gdx.graphics = (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(), new Class[]{Graphics.class}, (proxy, method, args) ->
                method.getName().equals("getWidth") ? root.getWidth() : method.getName().equals("getHeight") ? root.getHeight() : method.invoke(graphics, args));
        activity.findViewById(R.id.img_live_cover).setOnTouchListener((v, event) -> {
            // The values are copied on the UI thread before posting, because the MotionEvent may
            // be recycled once the listener returns. Only down and up reach the show, as pointer 0
            // with the left button. Moves and cancels are dropped.
            int x = (int) event.getX(), y = (int) event.getY(), action = event.getActionMasked();
            mApplication.postRunnable(() -> {
                if (action == MotionEvent.ACTION_DOWN) {
                    mWaquShow.touchDown(x, y, 0, Input.Buttons.LEFT);
                } else if (action == MotionEvent.ACTION_UP) {
                    mWaquShow.touchUp(x, y, 0, Input.Buttons.LEFT);
                }
            });
            // Returning false leaves the event to the cover, so its click listener in
            // AvLiveActivity still runs.
            return false;
        });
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
        // RoomGiftsManager also calls this when its queue runs dry, so the default show comes back
        // in the current status.
        mWaquShow.buildDefaultAction(null, mDefaultInfo, mStatus);
    }

    @Override
    public void onTap() {
        // The status stays "standing" for the rest of the room, gift shows included.
        mStatus = "standing";
        mWaquShow.buildDefaultAction(null, mDefaultInfo, mStatus);
    }
}
