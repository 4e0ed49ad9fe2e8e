/*
 * A guard panel that fills itself with one ListView backed by GuardMemberListAdapter. The refer
 * string and this panel are passed to the adapter, and setData hands the adapter each new card
 * list.
 */
package com.telvotra.android.vertical_s_huameiniaojs.live.txy.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.telvotra.android.vertical_s_huameiniaojs.content.CardContent;
import com.telvotra.android.vertical_s_huameiniaojs.live.txy.adapter.GuardMemberListAdapter;

/**
 * 守护面板
 */
public class LiveGuardView extends FrameLayout {

    private GuardMemberListAdapter mAdapter;

    public LiveGuardView(Context context, String refer) {
        super(context);
        ListView listView = new ListView(context);
        mAdapter = new GuardMemberListAdapter(context, refer, this);
        listView.setAdapter(mAdapter);
        addView(listView);
    }

    /**
     * The list is swapped first and the adapter notified after, so the ListView redraws from the
     * new cards. A null content throws.
     */
    public void setData(CardContent content) {
        mAdapter.setList(content.cards);
        mAdapter.notifyDataSetChanged();
    }
}
