/*
 * Writes a play-history row for a snap with the current time in epoch milliseconds, synchronously
 * on the calling thread. INSERT OR REPLACE overwrites a row that clashes on a unique key instead
 * of failing.
 */
package com.telvotra.android.vertical_s_huameiniaojs.keeper;

import com.waqu.android.framework.store.dao.DbHelper;
import com.waqu.android.framework.store.model.Snap;

/**
 * 播放历史
 */
public class HistoryKeeper {

    public void recordSnapHis(Snap snap) {
        DbHelper.getInstance().getWritableDatabase().execSQL("INSERT OR REPLACE INTO snap_history (qudian_id, time) VALUES (?, ?)",
                new Object[]{snap.qudianId, System.currentTimeMillis()});
    }
}
