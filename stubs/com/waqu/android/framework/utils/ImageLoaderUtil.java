// Replaces com.waqu.android.framework.utils.ImageLoaderUtil of the framework library (not served anywhere):
// Universal Image Loader with its disk cache in FileHelper.getImagesDir().
package com.waqu.android.framework.utils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.waqu.android.framework.BaseApplication;

import java.io.File;

public class ImageLoaderUtil {

    private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    private static ImageLoader loader() {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            // files named <md5 of url, base 36>.0, as the photo pages read them back (UIL 1.9.5's
            // LruDiskCache names them <md5>0 and allows no '.' in its keys)
            final Md5FileNameGenerator md5 = new Md5FileNameGenerator();
            loader.init(new ImageLoaderConfiguration.Builder(BaseApplication.getContext())
                    .diskCache(new UnlimitedDiskCache(new File(FileHelper.getImagesDir()), null, uri -> md5.generate(uri) + ".0"))
                    .defaultDisplayImageOptions(OPTIONS)
                    .build());
        }
        return loader;
    }

    /** a plain file path is loaded as a file:// uri */
    private static String uri(String url) {
        return url != null && url.startsWith("/") ? ImageDownloader.Scheme.FILE.wrap(url) : url;
    }

    /** the image is not shown when the view was given another drawable after the request */
    public static void loadImage(String url, ImageView imageView) {
        Drawable requested = imageView.getDrawable();
        loader().displayImage(uri(url), imageView, new DisplayImageOptions.Builder().cloneFrom(OPTIONS)
                .displayer((bitmap, imageAware, loadedFrom) -> {
                    if (imageView.getDrawable() == requested) {
                        imageAware.setImageBitmap(bitmap);
                    }
                }).build());
    }

    public static void loadImage(String url, ImageView imageView, int defaultRes) {
        DisplayImageOptions options = new DisplayImageOptions.Builder().cloneFrom(OPTIONS)
                .showImageOnLoading(defaultRes).showImageForEmptyUri(defaultRes).showImageOnFail(defaultRes).build();
        loader().displayImage(uri(url), imageView, options);
    }

    public static void preLoadImage(String url, ImageLoadingListener listener) {
        loader().loadImage(uri(url), listener);
    }
}
