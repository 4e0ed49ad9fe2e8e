// Replaces com.waqu.android.framework.utils.ImageLoaderUtil of the framework library (not served anywhere):
// Universal Image Loader with its disk cache in FileHelper.getImagesDir().
package com.waqu.android.framework.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.waqu.android.framework.BaseApplication;

import java.io.File;
import java.io.IOException;

public class ImageLoaderUtil {

    private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    private static ImageLoader loader() {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            try {
                loader.init(new ImageLoaderConfiguration.Builder(BaseApplication.getContext())
                        .diskCache(new LruDiskCache(new File(FileHelper.getImagesDir()), new Md5FileNameGenerator(), 0))
                        .defaultDisplayImageOptions(OPTIONS)
                        .build());
            } catch (IOException e) {
                LogUtil.e(e);
            }
        }
        return loader;
    }

    public static void loadImage(String url, ImageView imageView) {
        loader().displayImage(url, imageView);
    }

    public static void loadImage(String url, ImageView imageView, int defaultRes) {
        DisplayImageOptions options = new DisplayImageOptions.Builder().cloneFrom(OPTIONS)
                .showImageOnLoading(defaultRes).showImageForEmptyUri(defaultRes).showImageOnFail(defaultRes).build();
        loader().displayImage(url, imageView, options);
    }

    public static void preLoadImage(String url, ImageLoadingListener listener) {
        loader().loadImage(url, listener);
    }
}
