// Replaces com.waqu.android.framework.store.model.Live of the framework library (not served anywhere).
package com.waqu.android.framework.store.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Live implements Serializable {

    @Expose
    public String lsid;
    @Expose
    public String uid;
    @Expose
    public String ctag;
    @Expose
    public int liveStatus;
    @Expose
    public String imgUrl;
    @Expose
    public boolean receiveWacoin;
    @Expose
    public Anchor anchor;
}
