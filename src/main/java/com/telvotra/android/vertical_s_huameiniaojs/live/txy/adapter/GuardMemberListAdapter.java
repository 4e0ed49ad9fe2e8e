/*
 * Renders a list of cards as either a fixed title row or a guard member row, chosen by the card's
 * ct string. Title rows are built in code on every call and carry a fixed text. Member rows reuse
 * a convertView that is already a GuardMemberView; otherwise they inflate guard_member_item_view
 * into a new one. Each member row is then handed its card, the refer string and the LiveGuardView
 * through setData.
 */
package com.telvotra.android.vertical_s_huameiniaojs.live.txy.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.waqu.android.framework.utils.ScreenUtil;
import com.telvotra.android.vertical_s_huameiniaojs.R;
import com.telvotra.android.vertical_s_huameiniaojs.content.CardContent;
import com.telvotra.android.vertical_s_huameiniaojs.live.txy.view.GuardMemberView;
import com.telvotra.android.vertical_s_huameiniaojs.live.txy.view.LiveGuardView;
import com.telvotra.android.vertical_s_huameiniaojs.ui.adapters.AbsListAdapter;

public class GuardMemberListAdapter extends AbsListAdapter<CardContent.Card> {

	private String mRefer;
	private static final int VIEW_TYPE_GUARD_TYPE = 0;
	private static final int VIEW_TYPE_GUARD = 1;

	private LiveGuardView mView;

	public GuardMemberListAdapter(Context context, String refer, LiveGuardView view) {
		super(context);
		this.mRefer = refer;
		mView = view;
	}

	@Override
	public int getItemViewType(int position) {
		CardContent.Card card = mList.get(position);
		if ("card_guard_title".equals(card.ct)) {
			return VIEW_TYPE_GUARD_TYPE;
		} else if ("guardianship".equals(card.ct)) {
			return VIEW_TYPE_GUARD;
		}
		// Any ct other than "guardianship", including null, is drawn as a title row.
		return VIEW_TYPE_GUARD_TYPE;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		View rootView = null;
		int type = getItemViewType(pos);
		if (type == VIEW_TYPE_GUARD_TYPE) {
			LinearLayout titleView = new LinearLayout(mContext);
			// The row height is 38 dp converted to pixels for this screen.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(mContext, 38));
			titleView.setBackgroundColor(mContext.getResources().getColor(R.color.bg_card_color));
			// setPadding takes pixels, so this left inset is 20 px on every density.
			titleView.setPadding(20, 0, 0, 0);
			titleView.setGravity(Gravity.CENTER_VERTICAL);
			titleView.setLayoutParams(params);
			TextView textView = new TextView(mContext);
			textView.setText("以下主播无守护");
			textView.setTextColor(mContext.getResources().getColor(R.color.text_color_second_main));
			textView.setTextSize(15);
			titleView.addView(textView);
			rootView = titleView;
		} else {
			GuardMemberView guardMemberView = new GuardMemberView(mContext);
			// Title rows are plain LinearLayouts, so the instanceof check keeps them from being
			// reused as member rows.
			if (convertView == null || !(convertView instanceof GuardMemberView)) {
				// With a parent given, inflate attaches the layout into guardMemberView and
				// returns that view, so convertView becomes the GuardMemberView itself and is its
				// own tag.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.guard_member_item_view, guardMemberView);
				guardMemberView.initView(convertView);
				convertView.setTag(guardMemberView);
			} else {
				guardMemberView = (GuardMemberView) convertView.getTag();
			}
			guardMemberView.setData(getList().get(pos), mRefer, mView);
			rootView = convertView;
		}

		return rootView;
	}
}
