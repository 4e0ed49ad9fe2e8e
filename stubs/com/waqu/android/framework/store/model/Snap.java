// Replaces com.waqu.android.framework.store.model.Snap of the framework library (not served anywhere).
package com.waqu.android.framework.store.model;

import java.io.Serializable;

public class Snap implements Serializable {

    public String qudianId;
    public int width;
    public int height;
    public String imgUrl;
    public String playUrl;
    public int sequenceId;
    public String ctag;
    /** the video's size as "width*height" */
    public String videoSize;
    public Topic topic;

    public String getPlayUrl() {
        return playUrl;
    }

    public Topic getTopic() {
        return topic;
    }
}
