/*
 * Fragment base whose destroy hook does nothing and whose back handler reports every press as
 * unhandled.
 */
package com.telvotra.android.vertical_s_huameiniaojs.ui.fragments;

import android.app.Fragment;

/**
 * Fragment基类
 */
public class BaseFragment extends Fragment {

    /** 释放资源 */
    public void destroy() {
    }

    /** 返回键: 已处理时返回true */
    public boolean onBackPressed() {
        return false;
    }
}
