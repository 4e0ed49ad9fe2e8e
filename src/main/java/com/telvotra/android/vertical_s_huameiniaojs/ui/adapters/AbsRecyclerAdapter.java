/*
 * Base RecyclerView adapter that keeps a list of items of type T, plus a context and a refer
 * string for subclasses. Holder creation is split into inflateView and then getViewHolder, which
 * subclasses supply, and the item count is the size of the list.
 */
package com.telvotra.android.vertical_s_huameiniaojs.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.telvotra.android.vertical_s_huameiniaojs.ui.holder.AbsRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView适配器基类
 */
public abstract class AbsRecyclerAdapter<T> extends RecyclerView.Adapter<AbsRecyclerViewHolder> {

    protected Context mContext;
    protected String mRefer;
    protected List<T> mList = new ArrayList<T>();

    public AbsRecyclerAdapter(Context context, String refer) {
        mContext = context;
        mRefer = refer;
    }

    public List<T> getList() {
        return mList;
    }

    public void setList(List<T> list) {
        // A null list becomes an empty one, so getItemCount never meets null. The given list is
        // kept as it is, and no change notification is sent here.
        mList = list == null ? new ArrayList<T>() : list;
    }

    protected abstract View inflateView(ViewGroup parent, int viewType);

    protected abstract AbsRecyclerViewHolder getViewHolder(View view, int viewType);

    @Override
    public AbsRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return getViewHolder(inflateView(parent, viewType), viewType);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
