// Replaces com.waqu.android.framework.store.dao.LpLiveEventDao of the framework library (not served anywhere).
package com.waqu.android.framework.store.dao;

import android.content.ContentValues;

import com.waqu.android.framework.store.model.LPLiveEvent;

public class LpLiveEventDao {

    private static final String TABLE = "lp_live_event";

    public void save(LPLiveEvent event) {
        ContentValues values = new ContentValues();
        values.put("lsid", event.lsid);
        values.put("hash", event.hash);
        values.put("refer", event.from);
        values.put("position", event.position);
        values.put("uid", event.uid);
        values.put("ctag", event.ctag);
        values.put("live_status", event.liveStatus);
        values.put("rseq", event.rseq);
        DbHelper.getInstance().getWritableDatabase().insert(TABLE, null, values);
    }
}
