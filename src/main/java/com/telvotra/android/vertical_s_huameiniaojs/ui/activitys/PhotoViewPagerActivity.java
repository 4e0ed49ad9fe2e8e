/*
 * Shows a list of photos in a swipeable full-screen pager with a row of indicator dots. invoke
 * passes the list and start index through Intent extras; onCreate reads them back and closes the
 * screen if the list is missing or empty. Each page shows the small image first while the big one
 * loads, closes the screen on a tap, and offers a save popup on a long press once the big image
 * has arrived. Saving copies a locally stored file on a background thread, registers it with the
 * media store and reports the result with a toast.
 */
package com.telvotra.android.vertical_s_huameiniaojs.ui.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.waqu.android.framework.utils.CommonUtil;
import com.waqu.android.framework.utils.FileHelper;
import com.waqu.android.framework.utils.ImageLoaderUtil;
import com.waqu.android.framework.utils.LogUtil;
import com.waqu.android.framework.utils.StringUtil;
import com.telvotra.android.vertical_s_huameiniaojs.R;
import com.telvotra.android.vertical_s_huameiniaojs.live.selfmedia.model.PhotoAlbum;
import com.telvotra.android.vertical_s_huameiniaojs.popwindow.SavePicPopupWindow;
import com.telvotra.android.vertical_s_huameiniaojs.ui.BaseActivity;
import com.telvotra.android.vertical_s_huameiniaojs.ui.widget.photoview.HackyViewPager;
import com.telvotra.android.vertical_s_huameiniaojs.ui.widget.photoview.PhotoView;
import com.telvotra.android.vertical_s_huameiniaojs.ui.widget.photoview.PhotoViewAttacher;
import com.telvotra.android.vertical_s_huameiniaojs.utils.ImageUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class PhotoViewPagerActivity extends BaseActivity {
	/**
	 * Its count bounds the indices that updateIndicator accepts.
	 */
	private SamplePagerAdapter mPagerAdapter;
	/**
	 * Holds one dot per photo, in page order, so dot i matches page i.
	 */
	private ViewGroup mIndicatorGroup;
	
	private SavePicPopupWindow mSavePicPopupWindow;

	/**
	 * Starts the screen only for a non-empty list and a position below its size; otherwise the
	 * call does nothing.
	 */
	public static void invoke(Context context, ArrayList<PhotoAlbum> photoList,
			int position) {
		if (!CommonUtil.isEmpty(photoList) && position < photoList.size()) {
			Intent intent = new Intent(context, PhotoViewPagerActivity.class);
			intent.putExtra("photoList", photoList);
			intent.putExtra("position", position);
			context.startActivity(intent);
		}
	}

	@Override
	public String getRefer() {
		return "photo_view_pager";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layer_photo_view_pager);
		ArrayList<PhotoAlbum> mPhotoList = null;
		try {
			// The cast is unchecked, and a failure is only logged, so a bad extra leaves the list
			// null and the screen finishes below.
			mPhotoList = (ArrayList<PhotoAlbum>) getIntent()
					.getSerializableExtra("photoList");
		} catch (Exception e) {
			LogUtil.e(e);
		}

		if (CommonUtil.isEmpty(mPhotoList)) {
			finish();
		} else {
			initView(mPhotoList);
		}
	}

	private void initView(ArrayList<PhotoAlbum> mPhotoList) {
		// 图片浏览控件
		ViewPager mViewPager = (HackyViewPager) findViewById(R.id.photo_viewpager);
		mPagerAdapter = new SamplePagerAdapter(this, mPhotoList);
		mViewPager.setAdapter(mPagerAdapter);
		// 指示器控件
		mIndicatorGroup = (ViewGroup) findViewById(R.id.llayout_photo_indicator);
		for (int i = 0; i < mPhotoList.size(); i++) {
			addPoint();
		}

		// 页面切换监听
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateIndicator(position);
			}
		});

		// Page 0 is already current after setAdapter, so setCurrentItem(0) would raise no
		// page-change callback; the first dot is marked directly instead.
		int position = getIntent().getIntExtra("position", 0);
		if (position == 0) {
			updateIndicator(0);
		} else {
			mViewPager.setCurrentItem(position);
		}
	}
	/**
	 * 添加indicator
	 */
	private void addPoint() {
		ImageView pointImageView = new ImageView(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// 设置左右间距
		layoutParams.setMargins(8, 0, 8, 0);
		pointImageView.setLayoutParams(layoutParams);
		pointImageView.setBackgroundResource(R.drawable.bg_cicle_indicator);
		mIndicatorGroup.addView(pointImageView);
	}

	/**
	 * 更新indicator
	 * 
	 * @param index
	 */
	private void updateIndicator(int index) {
		// Indices outside 0 to count-1 are ignored; with 3 photos, index 3 leaves the dots
		// unchanged.
		if (index < 0 || index > mPagerAdapter.getCount() - 1) {
			return;
		}
		for (int i = 0; i < mIndicatorGroup.getChildCount(); i++) {
			View view = mIndicatorGroup.getChildAt(i);
			if (i == index) {
				// Only the dot for the current page stays enabled; every other dot is disabled.
				view.setEnabled(true);
			} else {
				view.setEnabled(false);
			}
		}
	}

	static class SamplePagerAdapter extends PagerAdapter {

		private List<PhotoAlbum> mPhotoList;
		/**
		 * A weak reference keeps the adapter from holding the activity alive, so every use checks
		 * that it is still present and not finishing.
		 */
		private WeakReference<PhotoViewPagerActivity> mActivityRef;

		public SamplePagerAdapter(PhotoViewPagerActivity activity,
				List<PhotoAlbum> mPhotoList) {
			mActivityRef = new WeakReference<PhotoViewPagerActivity>(activity);
			this.mPhotoList = mPhotoList;
		}

		@Override
		public int getCount() {
			return mPhotoList.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			final PhotoView photoView = new PhotoView(container.getContext());
			// The tag stays false until the big image has loaded and gates the long-press save.
			photoView.setTag(false);
			final PhotoAlbum photoAlbum = mPhotoList.get(position);
			loadPhotoAlbum(photoView, photoAlbum.smallUrl, photoAlbum.bigUrl);

			 photoView.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					if ((Boolean) photoView.getTag()) {
						if (mActivityRef.get()!=null&&!mActivityRef.get().isFinishing()) {
							mActivityRef.get().showSaveView(photoAlbum.bigUrl);
						}
					}
					// Returns false, so the long press is not consumed.
					return false;
				}
			});
			photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

				@Override
				public void onViewTap(View view, float x, float y) {
					if (mActivityRef.get() != null && !mActivityRef.get().isFinishing()) {
						mActivityRef.get().finish();
					}
				}
			});

			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return photoView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		private void loadPhotoAlbum(final PhotoView photoView, String prePhotoPath, String photoPath) {
			ImageLoaderUtil.preLoadImage(photoPath,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							// The small image fills the page only while the big one is loading,
							// and only if its URL is set.
							if (StringUtil.isNotNull(prePhotoPath)) {
								ImageLoaderUtil.loadImage(prePhotoPath, photoView);
							}
						};

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							photoView.setImageBitmap(loadedImage);
							// Marking the view loaded is what lets a later long press open the
							// save popup.
							photoView.setTag(true);
						}
					});

		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
	/**
	 * 显示保存图片的弹窗
	 */
	private void showSaveView(final String photoPath) {
		// Each long press builds a fresh popup, dropping the old reference.
		mSavePicPopupWindow = null;
		mSavePicPopupWindow = new SavePicPopupWindow(mContext);
		mSavePicPopupWindow.mSavePic.setOnClickListener(v -> {
			saveNetImgToLocal(photoPath);
			dissmissPopupWindow();
		});
		mSavePicPopupWindow.mCancle.setOnClickListener(v -> {
			dissmissPopupWindow();
		});
		mSavePicPopupWindow.show();
	}
	private void saveNetImgToLocal(final String photoPath) {
		new Thread(() -> {
			// The copy source is derived from the URL alone, so saving only succeeds if a file
			// already exists in the images directory under that name.
			byte[] md5 = ImageUtil.getMD5(photoPath.getBytes());
			// A digest whose first byte is 0x80 or above makes a negative BigInteger; abs removes
			// the sign so the base-36 name holds no minus.
			BigInteger bi = new BigInteger(md5).abs();
			String imageCacheName = bi.toString(36);
			LogUtil.d("缓存名字 = "+bi.toString(36));

			// The current time in milliseconds names the saved copy, so two saves in different
			// milliseconds never overwrite each other.
			final String savePath = FileHelper.getUpLoadImagesDir() + System.currentTimeMillis() + ".jpg" ;
			LogUtil.d("save pic start");
			ImageUtil.copy(FileHelper.getImagesDir()+imageCacheName + ".0", savePath);
			LogUtil.d("save pic to live_cover");
			// A FileNotFoundException from insertImage shows the failure toast; toasts are posted
			// back to the UI thread because this code runs on a worker thread.
			try {
				MediaStore.Images.Media.insertImage(getContentResolver(), savePath, "fennel.jpg", "fennel保存图片");
				// 扫描文件
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri uri = Uri.fromFile(new File(savePath));
				intent.setData(uri);
				mContext.sendBroadcast(intent);
				runOnUiThread(() -> CommonUtil.showToast(mContext, "保存成功", Toast.LENGTH_SHORT));
			} catch (FileNotFoundException e) {
				runOnUiThread(() -> CommonUtil.showToast(mContext, "保存失败", Toast.LENGTH_SHORT));
				LogUtil.e(e);
			}

		}).start();
	}
	/***
	 * 释放PopupWindow
	 */
	private void dissmissPopupWindow() {
		// Dismisses only a popup that is shown, and never while the activity is finishing.
		if (mSavePicPopupWindow != null
				&& mSavePicPopupWindow.isShown()
				&& !isFinishing()) {
			mSavePicPopupWindow.dismiss();
		}
	}
}
