/*
 * Abstract base activity that stores itself as mContext, gives each created instance a sequence
 * number, and reads the source refer extra.
 */
package com.telvotra.android.vertical_s_huameiniaojs.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * 页面基类
 */
public abstract class BaseActivity extends Activity {

    public static final String EXTRA_SOURCE_REFER = "source_refer";

    private static int sReferSeq;

    protected Context mContext;
    private int mReferSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // sReferSeq is static, so numbers count up across all activities in the process: the first
        // onCreate gets 1 and the next gets 2.
        mReferSeq = ++sReferSeq;
    }

    public abstract String getRefer();

    public int getReferSeq() {
        return mReferSeq;
    }

    public String getSourceRefer() {
        // Returns null when the launching intent has no 'source_refer' extra.
        return getIntent().getStringExtra(EXTRA_SOURCE_REFER);
    }
}
