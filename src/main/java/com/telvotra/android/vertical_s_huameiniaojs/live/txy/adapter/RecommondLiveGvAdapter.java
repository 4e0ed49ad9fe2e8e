/*
 * Fills a grid of Live items with RecommondLiveItemView rows and saves a view event to the local
 * store each time a row is bound. A row is inflated once, with its item view kept as the tag for
 * later binds. Each event records the position, the refer string and the hosting BaseActivity's
 * refer sequence, so the context must be a BaseActivity. setRefer replaces both the context and
 * the refer.
 */
package com.telvotra.android.vertical_s_huameiniaojs.live.txy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.waqu.android.framework.store.dao.DaoManager;
import com.waqu.android.framework.store.dao.LpLiveEventDao;
import com.waqu.android.framework.store.model.LPLiveEvent;
import com.waqu.android.framework.store.model.Live;
import com.waqu.android.framework.utils.ScreenUtil;
import com.telvotra.android.vertical_s_huameiniaojs.R;
import com.telvotra.android.vertical_s_huameiniaojs.live.txy.widget.RecommondLiveItemView;
import com.telvotra.android.vertical_s_huameiniaojs.ui.BaseActivity;
import com.telvotra.android.vertical_s_huameiniaojs.ui.adapters.AbsListAdapter;

/**
 * 推荐直播页面GridView中的adapter
 */
public class RecommondLiveGvAdapter extends AbsListAdapter<Live> {

	private String mRefer;

	public RecommondLiveGvAdapter(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * Until this is called, mRefer is null and is saved as the event source.
	 */
	public void setRefer(String refer, Context context) {
		this.mContext = context;
		this.mRefer = refer;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		// The new view is given square params a third of the screen width; when a row is reused it
		// is replaced by the tag's view.
		RecommondLiveItemView recommondLiveItemView = new RecommondLiveItemView(mContext);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtil.getScreenWidth(mContext) / 3, ScreenUtil.getScreenWidth(mContext) / 3);
		recommondLiveItemView.setLayoutParams(layoutParams);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.live_recommond_item_view, null);

			recommondLiveItemView.initView(convertView);

			convertView.setTag(recommondLiveItemView);
		} else {
			recommondLiveItemView = (RecommondLiveItemView) convertView.getTag();
		}

		recommondLiveItemView.setData(getList().get(pos));

		// getView runs on every bind, so a row scrolled back into view is recorded again.
		analyticsScanedLives(getList().get(pos), mRefer, pos);

		return convertView;
	}

	/**
	 * 保存直播浏览统计事件
	 **/
	protected void analyticsScanedLives(Live live, String from, int position) {
		if (null != live) {
			// The event is keyed by the live's lsid and its hashCode.
			LPLiveEvent event = new LPLiveEvent(live.lsid, live.hashCode(), from);
			event.position = position;
			// The anchor's uid is preferred, and the live's own uid is used when there is no
			// anchor.
			event.uid = (null == live.anchor) ? live.uid : live.anchor.uid;
			event.ctag = live.ctag;
			event.liveStatus = live.liveStatus;
			// The cast throws ClassCastException unless mContext is a BaseActivity.
			event.rseq = ((BaseActivity)mContext).getReferSeq();
			DaoManager.getDao(LpLiveEventDao.class).save(event);
		}
	}

}
