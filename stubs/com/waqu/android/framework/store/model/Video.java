// Replaces com.waqu.android.framework.store.model.Video of the framework library (not served anywhere).
package com.waqu.android.framework.store.model;

import java.io.Serializable;

public class Video implements Serializable {

    public String wid;
    public String playUrl;
    /** the downloaded file, null when the video is not downloaded */
    public String localPath;
}
