/*
 * A recommended-live grid cell. initView takes over an inflated layout and binds its cover and
 * name views, and setData fills them from a Live.
 */
package com.telvotra.android.vertical_s_huameiniaojs.live.txy.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvotra.android.vertical_s_huameiniaojs.R;
import com.waqu.android.framework.store.model.Live;
import com.waqu.android.framework.utils.ImageLoaderUtil;

/**
 * 推荐直播格子
 */
public class RecommondLiveItemView extends RelativeLayout {

    private ImageView mCoverIv;
    private TextView mAnchorNameTv;

    public RecommondLiveItemView(Context context) {
        super(context);
    }

    /**
     * This needs this view to have layout params already, since they are copied onto the inflated
     * view.
     */
    public void initView(View view) {
        // the cell takes the size given to this view
        view.setLayoutParams(getLayoutParams());
        mCoverIv = (ImageView) view.findViewById(R.id.iv_live_cover);
        mAnchorNameTv = (TextView) view.findViewById(R.id.tv_anchor_name);
    }

    public void setData(Live live) {
        ImageLoaderUtil.loadImage(live.imgUrl, mCoverIv);
        // A live with no anchor shows an empty name rather than throwing.
        mAnchorNameTv.setText(null == live.anchor ? null : live.anchor.nickName);
    }
}
