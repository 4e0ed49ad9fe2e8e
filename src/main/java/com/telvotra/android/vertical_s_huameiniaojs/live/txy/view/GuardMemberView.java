/*
 * A guard list row showing an anchor's avatar and nickname. initView binds the child views of the
 * row's inflated layout, and setData then fills them from a card.
 */
package com.telvotra.android.vertical_s_huameiniaojs.live.txy.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvotra.android.vertical_s_huameiniaojs.R;
import com.telvotra.android.vertical_s_huameiniaojs.content.CardContent;
import com.telvotra.android.vertical_s_huameiniaojs.ui.widget.CircleImageView;
import com.waqu.android.framework.utils.ImageLoaderUtil;

/**
 * 守护列表中的主播行
 */
public class GuardMemberView extends LinearLayout {

    private CircleImageView mAnchorPicIv;
    private TextView mAnchorNameTv;

    public GuardMemberView(Context context) {
        super(context);
    }

    /**
     * This must run before setData, or the two view fields are still null.
     */
    public void initView(View view) {
        mAnchorPicIv = (CircleImageView) view.findViewById(R.id.cir_anchor_pic);
        mAnchorNameTv = (TextView) view.findViewById(R.id.tv_anchor_name);
    }

    /**
     * Only card.anchor is read, and both its picAddress and nickName are used as they come.
     */
    public void setData(CardContent.Card card, String refer, LiveGuardView guardView) {
        ImageLoaderUtil.loadImage(card.anchor.picAddress, mAnchorPicIv);
        mAnchorNameTv.setText(card.anchor.nickName);
    }
}
