/*
 * Base list adapter that keeps its items in a List and answers count, item and id from it, leaving
 * getView to subclasses.
 */
package com.telvotra.android.vertical_s_huameiniaojs.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类
 */
public abstract class AbsListAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mList = new ArrayList<T>();
    protected LayoutInflater mInflater;

    public AbsListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public List<T> getList() {
        return mList;
    }

    public void setList(List<T> list) {
        // A null argument becomes an empty list; otherwise the given list is kept by reference,
        // and no data-change notification is sent here.
        mList = list == null ? new ArrayList<T>() : list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when the items move.
        return position;
    }
}
