// Replaces com.waqu.android.framework.store.model.LPLiveEvent of the framework library (not served anywhere).
package com.waqu.android.framework.store.model;

import java.io.Serializable;

/** a live shown in a list, kept for the analytics of list impressions */
public class LPLiveEvent implements Serializable {

    public String lsid;
    public int hash;
    public String from;
    public int position;
    public String uid;
    public String ctag;
    public int liveStatus;
    public int rseq;

    public LPLiveEvent(String lsid, int hash, String from) {
        this.lsid = lsid;
        this.hash = hash;
        this.from = from;
    }
}
