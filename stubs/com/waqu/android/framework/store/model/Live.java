// Replaces com.waqu.android.framework.store.model.Live of the framework library (not served anywhere).
package com.waqu.android.framework.store.model;

import java.io.Serializable;

public class Live implements Serializable {

    public String lsid;
    public String uid;
    public String ctag;
    public int liveStatus;
    public String imgUrl;
    public boolean receiveWacoin;
    public Anchor anchor;
}
