/*
 * Gift page fragment for the gift and backpack tabs, with the grid set to 2 gifts per line.
 * getInstance stores the list and tab id under the keys that BaseGiftFragment.onCreate reads.
 * onCreateView inflates the layout and builds the adapter only once, and on later calls returns
 * the same root. Gift clicks go to the gift listener with a backpack flag, and taps on the refresh
 * area show loading and then call the refresh listener.
 */
package com.telvotra.android.vertical_s_huameiniaojs.live.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.waqu.android.framework.utils.CommonUtil;
import com.telvotra.android.vertical_s_huameiniaojs.R;
import com.telvotra.android.vertical_s_huameiniaojs.live.model.LiveGift;
import com.telvotra.android.vertical_s_huameiniaojs.live.txy.adapter.LiveGiftAdapter;

import java.util.ArrayList;

/**
 * 礼物Gift内容,礼物、背包页面
 */
public class LiveGiftPageFragment extends BaseGiftFragment implements LiveGiftAdapter.OnItemClickListener, View.OnClickListener {

  /**
   * @see BaseGiftFragment#mPageGiftList 页面礼物集合
   * @see BaseGiftFragment#mTabId 页面Tab id
   * 创建Fragment实例
   */
  public static LiveGiftPageFragment getInstance(ArrayList<LiveGift> pageGiftList, String tabId) {
    // The keys "pageGiftList" and "tabId" must match the ones BaseGiftFragment.onCreate reads.
    LiveGiftPageFragment fragment = new LiveGiftPageFragment();
    Bundle bundle = new Bundle(2);
    bundle.putSerializable("pageGiftList", pageGiftList);
    bundle.putString("tabId", tabId);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // The root and initView are created once and reused when the view is recreated. A view can
    // have only one parent, so the root is removed from its old container before it is returned.
    if (mRootView == null) {
      mRootView = inflater.inflate(R.layout.layer_live_gift_page_view, null);
      initView();
    }
    ViewGroup parentView = (ViewGroup) mRootView.getParent();
    if (parentView != null) {
      parentView.removeView(mRootView);
    }
    return mRootView;
  }

  private void initView() {
    //GridView Ui
    GridView mGridView = (GridView) mRootView.findViewById(R.id.gv_page_gift);
    mRefreshLayout = (RelativeLayout) mRootView.findViewById(R.id.rlayout_backpack_refresh);
    mRefreshBtn = (TextView) mRootView.findViewById(R.id.tv_backpack_refresh_btn);
    mRefreshProBar = (ProgressBar) mRootView.findViewById(R.id.gift_pb_loading);
    mEmptyLayout = (LinearLayout) mRootView.findViewById(R.id.llayout_gift_empty);
    // Uses the activity stored in onAttach, which runs before onCreateView.
    mAdapter = new LiveGiftAdapter(mAvLiveActivity, mTabId);
    mAdapter.setLineNum(2/*一行显示礼物个数*/);
    mAdapter.setList(mPageGiftList);
    mGridView.setAdapter(mAdapter);
    mAdapter.setOnItemClickListener(this);
    mRefreshLayout.setOnClickListener(this);

    // Shows the empty state when the list is empty or holds only "empty_gift" placeholders. For
    // example, a list of only [empty_gift] shows it.
    if (CommonUtil.isEmpty(mPageGiftList) || !hasTrueGift()) {
      setEmptyView();
    }
  }

  @Override
  public void onClick(View view) {
    // With no refresh listener set, a tap does nothing, not even the loading state.
    if (view == mRefreshLayout) {
      if (mOnRefreshBackpackListener != null) {
        // Shows the spinner only when the page has no real gift, then asks the listener to reload
        // the backpack.
        showLoading();
        mOnRefreshBackpackListener.onRefreshBackpackListener();
      }
    }
  }

  @Override
  public void onItemClickListener(LiveGiftAdapter adapter, LiveGift liveGift) {
    if (mOnGiftClickListener != null) {
      // "pack".equals(mTabId) gives false for a null tab id instead of throwing.
      mOnGiftClickListener.onGiftClickListener(this, liveGift, "pack".equals(mTabId));
    }
  }
}
