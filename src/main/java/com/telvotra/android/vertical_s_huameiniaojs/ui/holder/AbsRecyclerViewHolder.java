/*
 * ViewHolder base that keeps a context and calls initView on the item view from its constructor.
 */
package com.telvotra.android.vertical_s_huameiniaojs.ui.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView的ViewHolder基类
 */
public abstract class AbsRecyclerViewHolder extends RecyclerView.ViewHolder {

    protected Context mContext;

    public AbsRecyclerViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        // Runs before any subclass constructor body, so subclass fields are still unset inside
        // initView.
        initView(itemView);
    }

    protected abstract void initView(View itemView);
}
