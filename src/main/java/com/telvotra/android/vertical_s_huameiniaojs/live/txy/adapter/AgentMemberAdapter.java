/*
 * Shows a list of Anchor objects as round avatar images in a RecyclerView. The base adapter builds
 * each row from inflateView and getViewHolder, MemberHolder's initView finds the CircleImageView,
 * and onBindViewHolder loads the anchor's picture address into it.
 */
package com.telvotra.android.vertical_s_huameiniaojs.live.txy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.waqu.android.framework.store.model.Anchor;
import com.waqu.android.framework.utils.ImageLoaderUtil;
import com.telvotra.android.vertical_s_huameiniaojs.R;
import com.telvotra.android.vertical_s_huameiniaojs.ui.adapters.AbsRecyclerAdapter;
import com.telvotra.android.vertical_s_huameiniaojs.ui.holder.AbsRecyclerViewHolder;
import com.telvotra.android.vertical_s_huameiniaojs.ui.widget.CircleImageView;

/**
 * 主播--机构成员列表
 */
public class AgentMemberAdapter extends AbsRecyclerAdapter<Anchor> {

	public AgentMemberAdapter(Context mContext, String mRefer) {
		super(mContext, mRefer);
	}

	@Override
	protected View inflateView(ViewGroup parent, int viewType) {
		// With a null parent, the root layout's layout_ attributes are ignored, so the row takes
		// whatever default params the RecyclerView gives it.
		return LayoutInflater.from(mContext).inflate(R.layout.live_im_group_member_item, null);
	}

	@Override
	protected AbsRecyclerViewHolder getViewHolder(View view, int viewType) {
		return new MemberHolder(mContext, view);
	}

	@Override
	public void onBindViewHolder(AbsRecyclerViewHolder holder, int position) {
		// The cast holds because getViewHolder only ever creates MemberHolder.
		MemberHolder memberHolder = (MemberHolder) holder;

		Anchor info = getList().get(position);
		// Only the avatar is bound; picAddress is handed to the image loader as is.
		ImageLoaderUtil.loadImage(info.picAddress, memberHolder.mMemberIv);
	}

	public class MemberHolder extends AbsRecyclerViewHolder {

		public CircleImageView mMemberIv;

		public MemberHolder(Context mContext, View itemView) {
			super(mContext, itemView);
		}

		@Override
		protected void initView(View itemView) {
			mMemberIv = (CircleImageView) itemView.findViewById(R.id.cir_member_pic);
		}
	}
}
