/*
 * Shows one image full screen, with the path taken from intent extras and an optional preview path
 * shown while the full image loads. onCreate reads the extras, then builds the view and the
 * PhotoViewAttacher before starting the load, because the load callbacks use both. mIsShowSaveMenu
 * links the load callbacks to the long-press handler: the save menu opens only after the full
 * image has loaded. Saving runs on a new thread: it copies the file into upload_images under the
 * session root, inserts it into MediaStore, broadcasts a media scan and posts a toast back to the
 * UI thread. A tap on or outside the photo closes any popup and finishes the activity.
 */
package com.telvotra.android.vertical_s_huameiniaojs.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.waqu.android.framework.session.Session;
import com.waqu.android.framework.utils.CommonUtil;
import com.waqu.android.framework.utils.FileHelper;
import com.waqu.android.framework.utils.ImageLoaderUtil;
import com.waqu.android.framework.utils.LogUtil;
import com.waqu.android.framework.utils.StringUtil;
import com.telvotra.android.vertical_s_huameiniaojs.R;
import com.telvotra.android.vertical_s_huameiniaojs.popwindow.SavePicPopupWindow;
import com.telvotra.android.vertical_s_huameiniaojs.ui.widget.photoview.PhotoViewAttacher;
import com.telvotra.android.vertical_s_huameiniaojs.utils.ImageUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.math.BigInteger;

/**
 * 查看大图页
 *
 */
public class PhotoViewActivity extends BaseActivity {

    /**
     * Intent extra key for the main image path; the optional preview path uses the literal key
     * "pre_path".
     */
    public static String PHOTO_PATH = "photo_path";
    private ImageView mPhotoView;
    private String mPhotoPath;
    private String mPrePhotoPath;
    private PhotoViewAttacher mAttacher;
    /**
     * Set to true only in onLoadingComplete, and reset to false when a load starts, fails or is
     * cancelled.
     */
    private boolean mIsShowSaveMenu;
    private SavePicPopupWindow mSavePicPopupWindow;

    public static void invoke(Context context , String photoPath) {
        Intent mIntent = new Intent(context , PhotoViewActivity.class);
        mIntent.putExtra(PHOTO_PATH , photoPath);
        context.startActivity(mIntent);
    }

    /**
     * preImgPath, for example a thumbnail, is drawn into the same view while photoPath loads.
     */
    public static void invoke(Context context , String preImgPath , String photoPath) {
        Intent mIntent = new Intent(context , PhotoViewActivity.class);
        mIntent.putExtra("pre_path" , preImgPath);
        mIntent.putExtra(PHOTO_PATH , photoPath);
        context.startActivity(mIntent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_view);
        getExter();
        // With no main path the activity finishes before initView runs, so mAttacher stays null;
        // onDestroy checks for that.
        if (StringUtil.isNull(mPhotoPath)) {
            CommonUtil.showToast(mContext,"显示图片失败，请重试",Toast.LENGTH_SHORT);
            finish();
        }else{
            // initView must come before setData, because the loader callbacks write to mPhotoView
            // and mAttacher.
            initView();
            setData();
        }
    }

    private void setData() {
        if(StringUtil.isNotNull(mPhotoPath)){
            ImageLoaderUtil.preLoadImage(mPhotoPath,new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    mIsShowSaveMenu = false;
                    // The preview is loaded into mPhotoView as a placeholder only when a preview
                    // path was passed.
                    if(StringUtil.isNotNull(mPrePhotoPath)){
                        ImageLoaderUtil.loadImage(mPrePhotoPath,mPhotoView);
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    mIsShowSaveMenu = false;
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    mIsShowSaveMenu = true;
                    // Replaces any preview bitmap with the full image, then calls
                    // mAttacher.update() after the drawable change.
                    mPhotoView.setImageBitmap(loadedImage);
                    mAttacher.update();
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    mIsShowSaveMenu = false;
                }
            });
        }
    }

    private void getExter() {
        mPrePhotoPath = getIntent().getStringExtra("pre_path");
        mPhotoPath = getIntent().getStringExtra(PHOTO_PATH);
    }


    private void initView() {
         mPhotoView = (ImageView) findViewById(R.id.photo_view);
         mAttacher = new PhotoViewAttacher(mPhotoView, true);
         mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
             @Override
             public void onPhotoTap(View view, float x, float y) {
                // Closes the popup first so it does not outlive the finishing activity.
                dissmissPopupWindow();
                finish();
             }

             @Override
             public void onOutsidePhotoTap() {
                 dissmissPopupWindow();
                 finish();
             }
         });
        mAttacher.setOnLongClickListener(v -> {
                    if(mIsShowSaveMenu){
                        showSaveView();
                    }
                    // Returns false whether or not the menu was shown.
                    return false;
                }
        );
    }

    /**
     * 保存图片菜单
     */
    private void showSaveView() {
        mSavePicPopupWindow = null;
        // Each long press builds a new popup and replaces the previous reference.
        mSavePicPopupWindow = new SavePicPopupWindow(mContext);
        mSavePicPopupWindow.mSavePic.setOnClickListener(view -> {
            // http and https paths are saved from the loader's disk cache; any other scheme, such
            // as a plain file path, is copied from the path itself. The popup is dismissed at
            // once, without waiting for the save thread.
            if (ImageDownloader.Scheme.ofUri(mPhotoPath) == ImageDownloader.Scheme.HTTP || ImageDownloader.Scheme.ofUri(mPhotoPath) == ImageDownloader.Scheme.HTTPS) {
                saveNetImgToLocal();
            }else{
                saveLocalImgToLocal();
            }
            dissmissPopupWindow();
        });
        mSavePicPopupWindow.mCancle.setOnClickListener(view -> {
            dissmissPopupWindow();
        });
        mSavePicPopupWindow.show();
    }

    //保存本地图片到本地
    private void saveLocalImgToLocal() {
        new Thread(() -> {
            // The name comes from the clock, so a clock value of 123 gives
            // <root>/upload_images/123.jpg, and each save makes a new file.
            String savaPath = Session.getInstance().getRootPath() + "/upload_images/" + System.currentTimeMillis() + ".jpg";
            ImageUtil.copy(mPhotoPath,savaPath);
            LogUtil.d("save pic to live_cover");
            try {
                // insertImage declares FileNotFoundException, the only exception caught here.
                // Toasts go through runOnUiThread because this code runs on the worker thread.
                MediaStore.Images.Media.insertImage(getContentResolver(), savaPath, "waqu.jpg", "蛙趣保存图片");
                // Asks the media scanner to index the copied file so it shows up in galleries.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(new File(savaPath));
                intent.setData(uri);
                mContext.sendBroadcast(intent);
                runOnUiThread(()-> CommonUtil.showToast(mContext,"保存成功",Toast.LENGTH_SHORT));
            } catch (FileNotFoundException e) {
                runOnUiThread(()-> CommonUtil.showToast(mContext,"保存失败",Toast.LENGTH_SHORT));
                LogUtil.e(e);
            }
        }).start();
    }

    //保存网络图片到本地
    private void saveNetImgToLocal() {
        new Thread(() -> {
            // Builds the cache file name from the URL: MD5 of its bytes, read as a signed
            // BigInteger, made non-negative by abs(), then written in base 36 (35 gives "z", 36
            // gives "10").
            byte[] md5 = ImageUtil.getMD5(mPhotoPath.getBytes());
            BigInteger bi = new BigInteger(md5).abs();
            String imageCacheName = bi.toString(36);
            LogUtil.d("缓存名字 = " + bi.toString(36));
            String savaPath = Session.getInstance().getRootPath() + "/upload_images/" + System.currentTimeMillis() + ".jpg";
            LogUtil.d("save pic start");
            // The source is that name plus ".0" inside FileHelper.getImagesDir().
            ImageUtil.copy(FileHelper.getImagesDir() + imageCacheName + ".0", savaPath);
            LogUtil.d("save pic to live_cover");
            try {
                MediaStore.Images.Media.insertImage(getContentResolver(), savaPath, "waqu.jpg", "蛙趣保存图片");
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(new File(savaPath));
                intent.setData(uri);
                mContext.sendBroadcast(intent);
                runOnUiThread(()-> CommonUtil.showToast(mContext,"保存成功",Toast.LENGTH_SHORT));
            } catch (FileNotFoundException e) {
                runOnUiThread(()-> CommonUtil.showToast(mContext,"保存失败",Toast.LENGTH_SHORT));
                LogUtil.e(e);
            }
        }).start();
    }

    private void dissmissPopupWindow() {
        // Safe to call before any popup exists, and when it is already hidden.
        if(mSavePicPopupWindow != null && mSavePicPopupWindow.isShown()){
            mSavePicPopupWindow.dismiss();
        }
    }

    @Override
	protected void onDestroy() {
        if(mAttacher != null){
            mAttacher.cleanup();
        }
		super.onDestroy();
	}

    @Override
    public String getRefer() {
        // Fixed identifier returned for this screen.
        return "photo_view";
    }
}
