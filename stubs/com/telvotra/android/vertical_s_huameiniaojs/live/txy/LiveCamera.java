// Stands in for the live SDK's camera device: which camera is open (front or back) and the back camera's flash.
package com.telvotra.android.vertical_s_huameiniaojs.live.txy;

public class LiveCamera {

    private boolean mFront = true;
    private boolean mFlashOn;

    /** 切换前后摄像头, 返回新摄像头能否开闪光灯 */
    public boolean switchCamera() {
        mFront = !mFront;
        mFlashOn = false;
        return !mFront;
    }

    /** 开关闪光灯(只有后置摄像头有), 返回闪光灯是否打开 */
    public boolean switchFlash() {
        mFlashOn = !mFront && !mFlashOn;
        return mFlashOn;
    }
}
