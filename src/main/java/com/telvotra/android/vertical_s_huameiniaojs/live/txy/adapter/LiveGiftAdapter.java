/*
 * Shows gifts as rows and keeps at most one selected gift. mCurGift holds the selection and
 * mCurCheckImg the check image of the row last clicked. getView redraws the check mark from
 * mCurGift on each bind, while doOnClick changes the selection and reports it to the listener.
 * Stamp gifts and "wqxiu_double" gifts are reported without being selected, and "empty_gift"
 * placeholders ignore clicks. A long press shows the gift's remark in a dialog, and resetView
 * clears the selection.
 */
package com.telvotra.android.vertical_s_huameiniaojs.live.txy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.waqu.android.framework.utils.ImageLoaderUtil;
import com.waqu.android.framework.utils.StringUtil;
import com.telvotra.android.vertical_s_huameiniaojs.R;
import com.telvotra.android.vertical_s_huameiniaojs.live.model.LiveGift;
import com.telvotra.android.vertical_s_huameiniaojs.ui.adapters.AbsListAdapter;
import com.telvotra.android.vertical_s_huameiniaojs.ui.widget.CommonDialog;

public class LiveGiftAdapter extends AbsListAdapter<LiveGift> {

	private ImageView mCurCheckImg, mCurSpecialImg;
	private LiveGift mCurGift;

	/**
	 * A value of 1 gives a square image of gift_suit_width; any other value gives the smaller
	 * size.
	 */
	private int mLineNum;
	private String mGiftNameFormat, mGiftNumFormat;
	/**
	 * "pack" makes rows show the backpack count instead of the diamond price.
	 */
	private String mTabId;

	private OnItemClickListener onItemClickListener;

	public LiveGiftAdapter(Context context, String tabId) {
		super(context);
		mGiftNameFormat = context.getString(R.string.gift_name);
		mGiftNumFormat = context.getString(R.string.backpack_gift_num);
		mTabId = tabId;
	}

	public void setLineNum(int mLineNum) {
		this.mLineNum = mLineNum;
	}

	public void resetView() {
		mCurCheckImg = null;
		mCurSpecialImg = null;
		mCurGift = null;
		notifyDataSetChanged();
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		onItemClickListener = l;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.include_live_gift_item_view, null);
			holder.mGiftImg = (ImageView) convertView.findViewById(R.id.img_gift_pic);
			holder.mGiftName = (TextView) convertView.findViewById(R.id.tv_gift_name);
			holder.mGiftNum = (TextView) convertView.findViewById(R.id.tv_gift_num);
			holder.mCheckImg = (ImageView) convertView.findViewById(R.id.img_checked);
			// Sizing happens only when a row is first inflated, so setLineNum must come before
			// rows are created; recycled rows keep their first size.
			if (mLineNum == 1) {
				int width = mContext.getResources().getDimensionPixelSize(R.dimen.gift_suit_width);
				holder.mGiftImg.getLayoutParams().width = width;
				holder.mGiftImg.getLayoutParams().height = width;
			} else {
				holder.mGiftImg.getLayoutParams().width = mContext.getResources().getDimensionPixelSize(R.dimen.small_area_width);
				holder.mGiftImg.getLayoutParams().height = mContext.getResources().getDimensionPixelSize(R.dimen.padding50);
			}

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final LiveGift liveGift = getList().get(pos);
		// Placeholder rows clear both texts, and no image is loaded for them.
		if ("empty_gift".equals(liveGift.giftId)) {
			holder.mGiftName.setText("");
			holder.mGiftNum.setText("");
		} else {
			ImageLoaderUtil.loadImage(liveGift.pic, holder.mGiftImg, R.drawable.transparent);
			holder.mGiftName.setText(liveGift.name);

			// For example, on the "pack" tab a gift with num 3 fills mGiftNumFormat with 3; on
			// other tabs wadiamond fills mGiftNameFormat.
			if ("pack".equals(mTabId))
				holder.mGiftNum.setText(String.format(mGiftNumFormat, liveGift.num));
			else
				holder.mGiftNum.setText(String.format(mGiftNameFormat, liveGift.wadiamond));
		}
		// Rows are recycled, so each bind shows the check mark only on the row of the selected gift.
		if (mCurGift == null) {
			mCurCheckImg = null;
			mCurSpecialImg = null;
			mCurGift = null;
			holder.mCheckImg.setVisibility(View.GONE);
		} else if (mCurGift.giftId.equals(liveGift.giftId)) {
			holder.mCheckImg.setVisibility(View.VISIBLE);
			holder.mCheckImg.setImageResource(R.drawable.ic_selected_blue_sel);
		} else {
			holder.mCheckImg.setVisibility(View.GONE);
		}

		// The listeners are set again on every bind, so they capture this row's current gift and
		// holder.
		convertView.setOnClickListener(v -> doOnClick(liveGift, holder));

		convertView.setOnLongClickListener(v -> {
			doOnLongClick(liveGift);
			// Returning true consumes the long press, so no click follows it.
			return true;
		});

		return convertView;
	}

	private void doOnLongClick(LiveGift lg) {
		// Gifts without a remark show no dialog.
		if (lg != null
			&& !StringUtil.isNull(lg.remark)) {

			CommonDialog dialog = new CommonDialog(mContext);
			dialog.setTitle(lg.name);
			dialog.setMessage(lg.remark);
			dialog.setPositiveListener(R.string.tip_know, v -> dialog.hidDialog());
			dialog.showDialog();
		}
	}

	private void doOnClick(LiveGift lg, ViewHolder holder) {
		// Trace: with nothing selected, clicking A selects it; clicking B then hides A's check and
		// selects B; clicking B again clears the selection.
		if (!"empty_gift".equals(lg.giftId)) {
			if (lg.isStamp()
				|| "wqxiu_double".equals(lg.imType)) {
				// These gifts leave the selection as it is, and the listener receives the clicked
				// gift.
				if (onItemClickListener != null)
					onItemClickListener.onItemClickListener(this, lg);
			} else {
				if (mCurGift == null) {
					holder.mCheckImg.setVisibility(View.VISIBLE);
					holder.mCheckImg.setImageResource(R.drawable.ic_selected_blue_sel);

					mCurCheckImg = holder.mCheckImg;
					mCurGift = lg;
				} else if (!mCurGift.giftId.equals(lg.giftId)) {
					if (StringUtil.isNotNull(mCurGift.special) && mCurSpecialImg != null) {
						mCurSpecialImg.setVisibility(View.VISIBLE);
					}

					// mCurCheckImg is always set together with mCurGift here, so it is non-null in
					// this branch.
					mCurCheckImg.setVisibility(View.GONE);
					holder.mCheckImg.setVisibility(View.VISIBLE);
					holder.mCheckImg.setImageResource(R.drawable.ic_selected_blue_sel);

					mCurCheckImg = holder.mCheckImg;
					mCurGift = lg;
				} else {
					// A second click on the selected gift deselects it.
					mCurCheckImg = null;
					mCurSpecialImg = null;
					mCurGift = null;
					holder.mCheckImg.setVisibility(View.GONE);
				}
				// The rows are bound again, as the row that showed the old selection may now hold
				// another gift.
				notifyDataSetChanged();

				// After a deselect the listener is called with null.
				if (onItemClickListener != null)
					onItemClickListener.onItemClickListener(this, mCurGift);
			}
		}
	}

	/**
	 * Receives the adapter and the gift; the gift is null when a click cleared the selection.
	 */
	public interface OnItemClickListener {

		void onItemClickListener(LiveGiftAdapter adapter, LiveGift liveGift);
	}

	class ViewHolder {

		ImageView mCheckImg, mGiftImg;

		TextView mGiftName, mGiftNum;
	}
}
