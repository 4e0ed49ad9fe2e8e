/*
 * Tests PhotoViewPagerActivity with three photos, reusing the helpers from PhotoViewActivityTest.
 * Each photo's small URL is a local 20 px PNG path, and its big URL is a 40 px PNG served by
 * ApiServer and preloaded into memory. The tests check that the indicator dots follow the page,
 * that a leftward drag moves to the next page, and that this page shows the big photo, can be
 * saved, and closes on a tap. They also check that an empty list finishes the activity and that a
 * position past the end starts nothing.
 */
package com.telvotra.android.vertical_s_huameiniaojs.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvotra.android.vertical_s_huameiniaojs.R;
import com.telvotra.android.vertical_s_huameiniaojs.live.selfmedia.model.PhotoAlbum;
import com.telvotra.android.vertical_s_huameiniaojs.server.ApiServer;
import com.telvotra.android.vertical_s_huameiniaojs.ui.activitys.PhotoViewPagerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;

import static com.telvotra.android.vertical_s_huameiniaojs.ui.PhotoViewActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoViewPagerActivityTest {

    /**
     * JUnit makes a new test instance per test, so each test gets its own caller activity.
     */
    private final Activity mCaller = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void tearDown() {
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
    }

    private Activity start(ArrayList<PhotoAlbum> photos, int position) {
        PhotoViewPagerActivity.invoke(mCaller, photos, position);
        Intent intent = shadowOf(mCaller).getNextStartedActivity();
        // Returns null when invoke started no activity.
        return intent == null ? null : Robolectric.buildActivity(PhotoViewPagerActivity.class, intent).setup().get();
    }

    /**
     * One character per dot: "o" for enabled and "." for disabled, so ".o." marks the middle of
     * three.
     */
    private static String enabledDots(ViewGroup dots) {
        String s = "";
        for (int i = 0; i < dots.getChildCount(); i++) {
            s += dots.getChildAt(i).isEnabled() ? "o" : ".";
        }
        return s;
    }

    @Test
    public void pagesDotsSwipeSaveAndTap() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        ApiServer server = new ApiServer(dir);
        ArrayList<PhotoAlbum> photos = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            PhotoAlbum photo = new PhotoAlbum();
            photo.smallUrl = writePng(dir, "s" + i + ".png", 20).getPath();
            photo.bigUrl = server.getBaseUrl() + "/" + writePng(dir, "b" + i + ".png", 40).getName();
            preLoad(photo.bigUrl);
            photos.add(photo);
        }
        Activity page = start(photos, 1);
        ViewGroup dots = page.findViewById(R.id.llayout_photo_indicator);
        assertEquals(".o.", enabledDots(dots));

        ViewGroup pager = page.findViewById(R.id.photo_viewpager);
        // Child 0 is kept so it can be compared after the swipe.
        View first = pager.getChildAt(0);
        assertShowsBig((ImageView) first);
        // A drag from 80% to 20% of the width must move from position 1 to 2, so the dots become
        // "..o" and child 0 becomes a different view.
        touch(pager, MotionEvent.ACTION_DOWN, pager.getWidth() * 0.8f);
        touch(pager, MotionEvent.ACTION_MOVE, pager.getWidth() * 0.5f);
        touch(pager, MotionEvent.ACTION_MOVE, pager.getWidth() * 0.2f);
        touch(pager, MotionEvent.ACTION_UP, pager.getWidth() * 0.2f);
        assertEquals("..o", enabledDots(dots));
        assertNotSame(first, pager.getChildAt(0));

        ImageView photo = (ImageView) pager.getChildAt(0);
        // Waits for the page to set the view's tag to Boolean.TRUE before checking which image it
        // shows.
        waitFor(() -> Boolean.TRUE.equals(photo.getTag()));
        assertShowsBig(photo);
        save(photo);

        press(photo, false);
        assertTrue(page.isFinishing());
        server.stop();
    }

    @Test
    public void emptyListClosesAndPositionPastEndStartsNothing() {
        ArrayList<PhotoAlbum> photos = new ArrayList<>();
        // An empty list passed straight in the intent must finish the activity at setup. With one
        // photo, position 1 is past the end, so invoke starts nothing and start returns null.
        Intent intent = new Intent(mCaller, PhotoViewPagerActivity.class).putExtra("photoList", photos);
        assertTrue(Robolectric.buildActivity(PhotoViewPagerActivity.class, intent).setup().get().isFinishing());
        photos.add(new PhotoAlbum());
        assertNull(start(photos, 1));
    }
}
