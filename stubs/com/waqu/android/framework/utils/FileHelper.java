// Replaces com.waqu.android.framework.utils.FileHelper of the framework library (not served anywhere):
// the app's folders under the session's root path, created on demand.
package com.waqu.android.framework.utils;

import com.waqu.android.framework.session.Session;

import java.io.File;

public class FileHelper {

    private static String dir(String name) {
        String path = Session.getInstance().getRootPath() + "/" + name + "/";
        new File(path).mkdirs();
        return path;
    }

    /** the image loader's disk cache */
    public static String getImagesDir() {
        return dir("images");
    }

    public static String getUpLoadImagesDir() {
        return dir("upload_images");
    }

    public static String getWaquShowDir() {
        return dir("waqushow");
    }
}
