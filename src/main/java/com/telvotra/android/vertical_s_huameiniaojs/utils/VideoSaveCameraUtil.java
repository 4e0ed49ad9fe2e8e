/*
 * Returns width over height from a size string written as width*height, so "720*1280" gives
 * 0.5625.
 */
package com.telvotra.android.vertical_s_huameiniaojs.utils;

public class VideoSaveCameraUtil {

    /** 宽高比, videoSize 形如 "宽*高" */
    public static float getAspectRatio(String videoSize) {
        String[] size = videoSize.split("\\*");
        return Float.parseFloat(size[0]) / Float.parseFloat(size[1]);
    }
}
