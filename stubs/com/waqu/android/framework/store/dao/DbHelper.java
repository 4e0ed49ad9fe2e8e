// Replaces the database of the framework library com.waqu.android.framework (not served anywhere).
package com.waqu.android.framework.store.dao;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.waqu.android.framework.BaseApplication;

public class DbHelper extends SQLiteOpenHelper {

    private static DbHelper sInstance;

    private DbHelper() {
        super(BaseApplication.getContext(), "waqu.db", null, 1);
    }

    public static synchronized DbHelper getInstance() {
        if (sInstance == null) {
            sInstance = new DbHelper();
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE lp_live_event (id INTEGER PRIMARY KEY AUTOINCREMENT, lsid TEXT, hash INTEGER,"
                + " refer TEXT, position INTEGER, uid TEXT, ctag TEXT, live_status INTEGER, rseq INTEGER)");
        db.execSQL("CREATE TABLE snap_history (qudian_id TEXT PRIMARY KEY, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
