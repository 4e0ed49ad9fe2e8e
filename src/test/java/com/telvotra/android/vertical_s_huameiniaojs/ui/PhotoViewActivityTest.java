/*
 * Tests PhotoViewActivity opened through its invoke helper with a local file, an empty path, or an
 * HTTP URL plus a preview path, and holds static helpers the pager test imports. Test images are
 * red PNGs 30 px high with a chosen width, so a shown drawable's intrinsic width tells whether the
 * 40 px big photo or the 20 px preview is displayed. A long press opens a popup whose save item
 * must write one .jpg with a numeric name into the session's upload_images folder. Its bytes are
 * compared with the source file, or with the image loader's disk-cache entry. A short tap must
 * close the page.
 */
package com.telvotra.android.vertical_s_huameiniaojs.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.telvotra.android.vertical_s_huameiniaojs.R;
import com.telvotra.android.vertical_s_huameiniaojs.server.ApiServer;
import com.waqu.android.framework.session.Session;
import com.waqu.android.framework.utils.ImageLoaderUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static com.telvotra.android.vertical_s_huameiniaojs.snap.SnapPlayTest.until;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoViewActivityTest {

    @After
    public void tearDown() {
        // The ImageLoader singleton outlives each test, so it is destroyed here when it was set
        // up, and the next test starts uninitialised.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
    }

    /**
     * Width varies by caller; height is fixed at 30 px.
     */
    static File writePng(File dir, String name, int width) throws Exception {
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(width, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static void waitFor(BooleanSupplier done) throws Exception {
        assertTrue(until(done));
    }

    /** puts the url's image in the loader's memory, so a page's big photo answers before its preview */
    static void preLoad(String url) throws Exception {
        ImageLoaderUtil.preLoadImage(url, null);
        // Waits until the memory cache holds at least one bitmap for the url.
        waitFor(() -> !MemoryCacheUtils.findCachedBitmapsForImageUri(url, ImageLoader.getInstance().getMemoryCache()).isEmpty());
    }

    /** waits until the view's last image request is done, then checks it shows the big (40 px wide) photo */
    static void assertShowsBig(ImageView photo) throws Exception {
        // A null loading URI means no request is pending for this view. Only then is the 40 px
        // width checked.
        waitFor(() -> ImageLoader.getInstance().getLoadingUriForView(photo) == null);
        assertEquals(40, photo.getDrawable().getIntrinsicWidth());
    }

    static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // Presses at the view's vertical middle, with down time and event time both set to now.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0));
    }

    /** holds a press for 1 s (tap when false), then releases */
    static void press(View view, boolean longPress) {
        touch(view, MotionEvent.ACTION_DOWN, view.getWidth() / 2f);
        // A long press is held for 1000 ms and a tap for 0 ms. The 500 ms after release lets click
        // and long-click handlers run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(longPress ? 1000 : 0));
        touch(view, MotionEvent.ACTION_UP, view.getWidth() / 2f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** long-presses, clicks 保存图片 and returns the one file saved in the upload folder */
    static File save(View photo) throws Exception {
        press(photo, true);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_save_pic).performClick();
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // The folder must hold exactly one file after saving, named by digits with a .jpg suffix.
        File[] saved = new File(Session.getInstance().getRootPath() + "/upload_images/").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("\\d+\\.jpg"));
        return saved[0];
    }

    private Activity start(String photoPath, String prePath) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoViewActivity.invoke(caller, prePath, photoPath);
        // invoke only starts an intent from the caller; that intent is taken back and used to
        // build the real activity.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(PhotoViewActivity.class, intent).setup().get();
    }

    @Test
    public void showsFilePhotoSavesOnLongPressAndClosesOnTap() throws Exception {
        File png = writePng(RuntimeEnvironment.getApplication().getCacheDir(), "a.png", 40);
        Activity page = start(png.getPath(), null);
        ImageView photo = page.findViewById(R.id.photo_view);
        waitFor(() -> photo.getDrawable() != null);

        File saved = save(photo);
        assertArrayEquals(Files.readAllBytes(png.toPath()), Files.readAllBytes(saved.toPath()));

        press(photo, false);
        assertTrue(page.isFinishing());
    }

    @Test
    public void emptyPathToastsAndCloses() {
        // An empty path must show the failure toast and finish the page during setup.
        Activity page = start("", null);
        assertEquals("显示图片失败，请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    @Test
    public void httpSaveCopiesTheLoadersCacheFileOfThatUrl() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File png = writePng(dir, "b.png", 40);
        ApiServer server = new ApiServer(dir);
        String url = server.getBaseUrl() + "/b.png";
        // The big photo is preloaded into memory, so it is shown rather than the 20 px preview.
        // The saved file must equal both the cached copy and the original PNG.
        preLoad(url);
        Activity page = start(url, writePng(dir, "pre.png", 20).getPath());
        ImageView photo = page.findViewById(R.id.photo_view);
        assertShowsBig(photo);

        File saved = save(photo);
        File cached = DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache());
        assertArrayEquals(Files.readAllBytes(cached.toPath()), Files.readAllBytes(saved.toPath()));
        assertArrayEquals(Files.readAllBytes(png.toPath()), Files.readAllBytes(saved.toPath()));
        server.stop();
    }
}
