/*
 * Runs the gift board of a live room. It fetches the gift tabs, splits each tab's gifts into
 * fixed-size pages held as hidden fragments, switches pages with tab and indicator buttons, keeps
 * one selected gift across all pages, and posts gift sends. Its state is mPages (tab id to pages,
 * in response order), mCurPage (the page on screen) and mSelectPage/mSelectGift (the selection). A
 * full load rebuilds every page and clears the selection. A backpack refresh that finds the
 * backpack empty only blanks the backpack pages.
 */
package com.telvotra.android.vertical_s_huameiniaojs.live.helper;

import android.app.FragmentTransaction;
import android.graphics.Color;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.telvotra.android.vertical_s_huameiniaojs.R;
import com.telvotra.android.vertical_s_huameiniaojs.config.WaquAPI;
import com.telvotra.android.vertical_s_huameiniaojs.live.content.LiveGiftContent;
import com.telvotra.android.vertical_s_huameiniaojs.live.fragment.BaseGiftFragment;
import com.telvotra.android.vertical_s_huameiniaojs.live.fragment.LiveGiftPageFragment;
import com.telvotra.android.vertical_s_huameiniaojs.live.fragment.LiveGiftSuitPageFragment;
import com.telvotra.android.vertical_s_huameiniaojs.live.model.LiveGift;
import com.telvotra.android.vertical_s_huameiniaojs.live.txy.AvLiveActivity;
import com.waqu.android.framework.lib.GsonRequestWrapper;
import com.waqu.android.framework.utils.CommonUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 礼物面板: 各Tab的礼物分页显示, 选中与赠送, 背包刷新
 */
public class LiveGiftHelper implements BaseGiftFragment.OnGiftClickListener,
        BaseGiftFragment.OnRefreshBackpackListener, View.OnClickListener {

    /** 每页礼物个数 */
    private static final int PAGE_SIZE = 8;

    private AvLiveActivity mAvLiveActivity;
    private View mBoardView;
    private LinearLayout mTabLayout, mIndicatorLayout;
    private TextView mDiamondTv, mSendBtn;
    /** tabId -> 该Tab的各页 */
    private Map<String, List<BaseGiftFragment>> mPages = new LinkedHashMap<>();
    /**
     * mCurPage is the page on screen. mSelectPage is the page that holds mSelectGift, which can
     * differ from mCurPage after switching pages.
     */
    private BaseGiftFragment mCurPage, mSelectPage;
    private LiveGift mSelectGift;

    public LiveGiftHelper(AvLiveActivity activity) {
        mAvLiveActivity = activity;
    }

    /**
     * 显示礼物面板
     * @param tabId 显示的Tab, "default"为第一个
     */
    public void showGiftBoardView(String tabId) {
        // The board is inflated and attached to the root once, and later calls just show it again.
        // Every call reloads the gifts, so the board is rebuilt each time it opens.
        if (mBoardView == null) {
            mBoardView = LayoutInflater.from(mAvLiveActivity).inflate(R.layout.layer_live_gift_board, mAvLiveActivity.getRootView(), false);
            mTabLayout = (LinearLayout) mBoardView.findViewById(R.id.llayout_gift_tabs);
            mIndicatorLayout = (LinearLayout) mBoardView.findViewById(R.id.llayout_gift_indicator);
            mDiamondTv = (TextView) mBoardView.findViewById(R.id.tv_gift_diamond);
            mSendBtn = (TextView) mBoardView.findViewById(R.id.tv_gift_send);
            mBoardView.setOnClickListener(this);
            mSendBtn.setOnClickListener(this);
            mAvLiveActivity.getRootView().addView(mBoardView);
        }
        mBoardView.setVisibility(View.VISIBLE);
        loadGifts(tabId, false);
    }

    private void loadGifts(final String tabId, final boolean refreshBackpack) {
        new GsonRequestWrapper<LiveGiftContent>() {
            @Override
            protected String generalUrl() {
                return WaquAPI.getInstance().LIVE_GIFT_LIST;
            }

            @Override
            protected void onError(int statusCode, VolleyError error) {
                CommonUtil.showToast(mAvLiveActivity, R.string.net_error, Toast.LENGTH_SHORT);
                // On a failed backpack refresh, the backpack pages are blanked rather than left
                // showing stale gifts.
                if (refreshBackpack) {
                    setBackpackEmpty();
                }
            }

            @Override
            protected void onSuccess(LiveGiftContent content) {
                // The balance is updated before the backpack check, so it changes even when the
                // rebuild is skipped.
                mDiamondTv.setText(mAvLiveActivity.getString(R.string.gift_diamond, content.wadiamond));
                for (LiveGiftContent.Tab tab : content.tabs) {
                    // On a backpack refresh with an empty "pack" tab, only the backpack pages are
                    // blanked; the board is not rebuilt, so the current page and selection stay.
                    if (refreshBackpack && "pack".equals(tab.tabId) && CommonUtil.isEmpty(tab.gifts)) {
                        setBackpackEmpty();
                        return;
                    }
                }
                // Otherwise every tab is rebuilt, and a refresh that still has gifts reopens on
                // "pack".
                setTabs(content.tabs, tabId);
            }
        }.start(Request.Method.GET, LiveGiftContent.class);
    }

    private void setBackpackEmpty() {
        // This relies on a "pack" entry left by an earlier setTabs; refreshes come from pages that
        // setTabs built.
        for (BaseGiftFragment page : mPages.get("pack")) {
            page.setEmptyView();
        }
    }

    private void setTabs(List<LiveGiftContent.Tab> tabs, String tabId) {
        // Old pages are removed in the same transaction that adds the new ones, so both changes
        // commit together.
        FragmentTransaction ft = mAvLiveActivity.getFragmentManager().beginTransaction();
        for (List<BaseGiftFragment> pages : mPages.values()) {
            for (BaseGiftFragment page : pages) {
                ft.remove(page);
            }
        }
        mPages.clear();
        mTabLayout.removeAllViews();
        // The selection is dropped because the pages it pointed to are gone.
        mCurPage = mSelectPage = null;
        mSelectGift = null;
        for (LiveGiftContent.Tab tab : tabs) {
            List<BaseGiftFragment> pages = new ArrayList<>();
            for (ArrayList<LiveGift> pageGifts : cutPages(tab.gifts)) {
                // "suit" tabs get suit pages, and every other tab gets plain gift pages.
                BaseGiftFragment page = "suit".equals(tab.tabId) ? LiveGiftSuitPageFragment.getInstance(pageGifts, tab.tabId)
                        : LiveGiftPageFragment.getInstance(pageGifts, tab.tabId);
                page.setOnGiftClickListener(this);
                page.setOnRefreshBackpackListener(this);
                // Every page starts hidden, and showPage reveals one.
                ft.add(R.id.flayout_gift_pages, page).hide(page);
                pages.add(page);
            }
            mPages.put(tab.tabId, pages);
            addButton(mTabLayout, tab.name, tab.tabId);
        }
        ft.commitAllowingStateLoss();
        // Falls back to the first tab when the requested id, such as "default", is not a tab, so
        // at least one tab is expected.
        showPage(mPages.containsKey(tabId) ? tabId : tabs.get(0).tabId, 0);
    }

    /**
     * 每PAGE_SIZE个礼物一页, 最后一页不足时以"empty_gift"补齐; 没有礼物时为一页空礼物
     */
    static List<ArrayList<LiveGift>> cutPages(List<LiveGift> gifts) {
        int count = gifts == null ? 0 : gifts.size();
        List<ArrayList<LiveGift>> pages = new ArrayList<>();
        // For 10 gifts, start takes 0 and 8. The first page holds gifts 0–7, and the second holds
        // gifts 8 and 9 plus six fillers. Sixteen gifts give two full pages with no filler.
        // Math.max makes null or empty input still yield one page of eight fillers.
        for (int start = 0; start < Math.max(count, 1); start += PAGE_SIZE) {
            ArrayList<LiveGift> page = new ArrayList<>();
            for (int i = start; i < start + PAGE_SIZE; i++) {
                if (i < count) {
                    page.add(gifts.get(i));
                } else {
                    LiveGift empty = new LiveGift();
                    empty.giftId = "empty_gift";
                    page.add(empty);
                }
            }
            pages.add(page);
        }
        return pages;
    }

    private void showPage(String tabId, int index) {
        List<BaseGiftFragment> pages = mPages.get(tabId);
        FragmentTransaction ft = mAvLiveActivity.getFragmentManager().beginTransaction();
        // mCurPage is null right after setTabs, so nothing is hidden then.
        if (mCurPage != null) {
            ft.hide(mCurPage);
        }
        mCurPage = pages.get(index);
        ft.show(mCurPage).commitAllowingStateLoss();
        // Tab buttons carry the tab id as their tag, and the matching one turns yellow.
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            View tab = mTabLayout.getChildAt(i);
            ((TextView) tab).setTextColor(tabId.equals(tab.getTag()) ? Color.YELLOW : Color.WHITE);
        }
        // The indicator is rebuilt for the shown tab: one button per page, labelled from 1 and
        // tagged with the Integer page index.
        mIndicatorLayout.removeAllViews();
        for (int i = 0; i < pages.size(); i++) {
            addButton(mIndicatorLayout, String.valueOf(i + 1), i).setTextColor(i == index ? Color.YELLOW : Color.WHITE);
        }
    }

    /**
     * The tag's type routes clicks in onClick: a String tag is a tab id, and an Integer tag is a
     * page index within the current tab.
     */
    private TextView addButton(LinearLayout layout, String text, Object tag) {
        TextView button = new TextView(mAvLiveActivity);
        int padding = mAvLiveActivity.getResources().getDimensionPixelSize(R.dimen.gift_button_padding);
        button.setPadding(padding, padding, padding, padding);
        button.setTextColor(Color.WHITE);
        button.setText(text);
        button.setTag(tag);
        button.setOnClickListener(this);
        layout.addView(button);
        return button;
    }

    @Override
    public void onClick(View v) {
        if (v == mBoardView) {
            // A tap on the board outside views that handle their own clicks closes it. The board
            // is only hidden, so its pages stay.
            mBoardView.setVisibility(View.GONE);
        } else if (v == mSendBtn) {
            // Send does nothing until a gift is selected.
            if (mSelectGift != null) {
                sendGift(mSelectPage, mSelectGift);
            }
        } else if (v.getTag() instanceof Integer) {
            showPage(mCurPage.getTabId(), (Integer) v.getTag());
        } else {
            showPage((String) v.getTag(), 0);
        }
    }

    @Override
    public void onGiftClickListener(BaseGiftFragment baseGiftFragment, LiveGift liveGift, boolean isBackpackGift) {
        // 印章和双人秀礼物点击即送, 不改变选中
        if (liveGift != null && (liveGift.isStamp() || "wqxiu_double".equals(liveGift.imType))) {
            sendGift(baseGiftFragment, liveGift);
            return;
        }
        // Any other tap, including a null gift, becomes the single selection, and every other page
        // clears its mark. A null gift leaves Send with nothing to send.
        for (List<BaseGiftFragment> pages : mPages.values()) {
            for (BaseGiftFragment page : pages) {
                if (page != baseGiftFragment) {
                    page.clearSelectGift();
                }
            }
        }
        mSelectPage = baseGiftFragment;
        mSelectGift = liveGift;
    }

    @Override
    public void onRefreshBackpackListener() {
        // Reloads the gift list with backpack-refresh handling, asking to show the "pack" tab.
        loadGifts("pack", true);
    }

    private void sendGift(final BaseGiftFragment page, final LiveGift liveGift) {
        new GsonRequestWrapper<LiveGiftContent>() {
            @Override
            protected String generalUrl() {
                return WaquAPI.getInstance().LIVE_SEND_GIFT;
            }

            @Override
            protected ArrayMap<String, String> getPostParams() {
                ArrayMap<String, String> params = new ArrayMap<String, String>();
                params.put("lsid", mAvLiveActivity.getLive().lsid);
                params.put("giftId", liveGift.giftId);
                // Sends "true" when the gift comes from a backpack page, and "false" otherwise.
                params.put("pack", String.valueOf("pack".equals(page.getTabId())));
                return params;
            }

            @Override
            protected void onError(int statusCode, VolleyError error) {
                CommonUtil.showToast(mAvLiveActivity, R.string.net_error, Toast.LENGTH_SHORT);
            }

            @Override
            protected void onSuccess(LiveGiftContent content) {
                // A refused send shows the server's message and changes nothing else.
                if (!content.success) {
                    CommonUtil.showToast(mAvLiveActivity, content.msg, Toast.LENGTH_SHORT);
                    return;
                }
                mDiamondTv.setText(mAvLiveActivity.getString(R.string.gift_diamond, content.wadiamond));
                // Only the page that sent the gift is told about the returned gift.
                if (content.gift != null) {
                    page.updateBackpackGift(content.gift);
                }
            }
        }.start(Request.Method.POST, LiveGiftContent.class);
    }
}
