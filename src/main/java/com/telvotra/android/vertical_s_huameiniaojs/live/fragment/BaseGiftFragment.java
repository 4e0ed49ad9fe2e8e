/*
 * Base for the gift-page fragments. onAttach stores the host as AvLiveActivity, and onCreate reads
 * the page gift list and tab id from the arguments that each subclass's getInstance sets.
 * Subclasses fill the root view, adapter and state views in their own initView. This class
 * provides the empty, loading and refresh states, updates backpack counts and holds the click and
 * refresh listeners. setEmptyView and showLoading use the state views without null checks, so they
 * must be called only after a subclass has assigned them. A gift whose giftId is "empty_gift"
 * counts as a placeholder, not as a real gift.
 */
package com.telvotra.android.vertical_s_huameiniaojs.live.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.waqu.android.framework.utils.CommonUtil;
import com.telvotra.android.vertical_s_huameiniaojs.live.model.LiveGift;
import com.telvotra.android.vertical_s_huameiniaojs.live.txy.AvLiveActivity;
import com.telvotra.android.vertical_s_huameiniaojs.live.txy.adapter.LiveGiftAdapter;
import com.telvotra.android.vertical_s_huameiniaojs.ui.fragments.BaseFragment;

import java.util.ArrayList;

/**
 * LiveGiftPageFragment、LiveGiftSuitPageFragment 基类 <br>
 * @see LiveGiftPageFragment <br>
 *      LiveGiftSuitPageFragment
 */
public class BaseGiftFragment extends BaseFragment{

    /**
     * Subclasses compare this with "pack" to tell listeners whether a clicked gift comes from the
     * backpack.
     */
    protected String mTabId;
    protected AvLiveActivity mAvLiveActivity;
    protected View mRootView;
    protected LiveGiftAdapter mAdapter;
    protected ArrayList<LiveGift> mPageGiftList;
    protected LinearLayout mEmptyLayout;
    protected RelativeLayout mRefreshLayout;
    protected TextView mRefreshBtn;
    protected ProgressBar mRefreshProBar;
    protected OnGiftClickListener mOnGiftClickListener;
    protected OnRefreshBackpackListener mOnRefreshBackpackListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the fragment is attached to any activity other than
        // AvLiveActivity.
        mAvLiveActivity = (AvLiveActivity) context;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must have been set through a subclass getInstance with these same keys,
        // or this line throws. The cast is unchecked.
        mPageGiftList = (ArrayList<LiveGift>) getArguments().getSerializable("pageGiftList");
        mTabId = getArguments().getString("tabId");
    }

    /**
     * Scans in order and stops at the first entry whose giftId is not "empty_gift". For example,
     * [empty_gift, rose] returns true at the second entry, and an empty list returns false.
     */
    protected boolean hasTrueGift() {
        boolean hasTrueGift = false;
        for (LiveGift liveGift : mPageGiftList) {
            if (!"empty_gift".equals(liveGift.giftId)) {
                hasTrueGift = true;
                break;
            }
        }
        return hasTrueGift;
    }

    /**
     * 清除所有Gift, 重置AdapterView中的所有Gift样式
     */
    public void clearSelectGift() {
        // Does nothing until the view and adapter exist.
        if (mRootView == null || mAdapter == null) {
            return;
        }
        mAdapter.resetView();
    }

    public String getTabId() {
        return mTabId;
    }

    /**
     * 更新背包中礼物
     * @param liveGift
     */
    public void updateBackpackGift(LiveGift liveGift) {
        // Finds the first adapter entry with the same giftId, copies only its num and refreshes
        // the grid. If nothing matches, nothing changes.
        if (mAdapter == null || CommonUtil.isEmpty(mAdapter.getList())) {
            return;
        }

        for (LiveGift gift : mAdapter.getList()) {
            if (liveGift.giftId.equals(gift.giftId)) {
                gift.num = liveGift.num;
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * showRefresh(false) makes the button visible, and the next line hides it again. The result is
     * the refresh layout shown with both its button and its progress bar hidden, and the empty
     * layout shown.
     */
    public void setEmptyView() {
        showRefresh(false);
        mRefreshBtn.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * When the page holds at least one real gift, nothing changes. Otherwise the progress bar
     * shows and the button and empty layout hide.
     */
    public void showLoading() {
        if (!hasTrueGift()) {
            showRefresh(true);
            mEmptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Always makes the refresh layout visible. isLoading chooses which one of the button and the
     * progress bar is shown.
     */
    private void showRefresh(boolean isLoading) {
        mRefreshLayout.setVisibility(View.VISIBLE);
        if (isLoading) {
            mRefreshBtn.setVisibility(View.GONE);
            mRefreshProBar.setVisibility(View.VISIBLE);
        } else {
            mRefreshBtn.setVisibility(View.VISIBLE);
            mRefreshProBar.setVisibility(View.GONE);
        }
    }

    public void setOnGiftClickListener(OnGiftClickListener onGiftClickListener) {
        mOnGiftClickListener = onGiftClickListener;
    }

    public void setOnRefreshBackpackListener(OnRefreshBackpackListener onRefreshBackpackListener) {
        mOnRefreshBackpackListener = onRefreshBackpackListener;
    }

    public interface OnGiftClickListener {
        /**
         * isBackpackGift is true only when the page's tab id is "pack".
         */
        void onGiftClickListener(BaseGiftFragment baseGiftFragment, LiveGift liveGift, boolean isBackpackGift);
    }

    /**
     * 背包-刷新 点击事件
     */
    public interface OnRefreshBackpackListener {
        void onRefreshBackpackListener();
    }
}
