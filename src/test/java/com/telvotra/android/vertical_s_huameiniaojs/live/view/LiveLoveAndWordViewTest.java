/*
 * Tests the heart-and-word animation view by moving Robolectric's paused main looper forward and
 * then recording which bitmaps the view draws. setUp places a new view in a fresh activity for
 * each test. drawnAfter advances time, then samples the centre pixel of each bitmap the view
 * draws, so each bitmap is known by one colour constant. The tests check which colours show soon
 * after showLoveHillView, the order in which the middle word changes over repeated runs up to the
 * finish callback, and that recycle leaves nothing drawn, even after a later show.
 */
package com.telvotra.android.vertical_s_huameiniaojs.live.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveLoveAndWordViewTest {

    // placeholder colours
    static final int HEART = 0xffe53935, LINE_R = 0xffff9800, LINE_L = 0xffffeb3b, I = 0xff43a047,
            MISS = 0xff1e88e5, KISS = 0xff8e24aa, LOVE = 0xffec407a, YOU = 0xff00897b, FINISH = 0;

    private LiveLoveAndWordView mView;

    @Before
    public void setUp() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.setContentView(mView = new LiveLoveAndWordView(host));
    }

    @After
    public void tearDown() {
        // nineoldandroids keeps animators in statics: a leftover one stalls the next test
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    /**
     * Advances the looper clock by millis so that due animation frames run, then draws once into a
     * Canvas that records instead of painting. Only the drawBitmap(Bitmap, Rect, Rect, Paint)
     * overload is captured, and the Set merges duplicates, so two hearts of the same colour count
     * once.
     */
    private Set<Integer> drawnAfter(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
        final Set<Integer> colours = new HashSet<>();
        mView.draw(new Canvas() {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
                // Samples the centre pixel; for a 40x40 bitmap that is (20, 20).
                colours.add(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
            }
        });
        return colours;
    }

    @Test
    public void showDrawsHeartsLinesAndWords() {
        mView.showLoveHillView();
        // At 700 ms the set must equal these six colours exactly, with KISS and LOVE absent, so
        // the middle word starts as MISS.
        assertEquals(new HashSet<>(Arrays.asList(HEART, LINE_R, LINE_L, I, MISS, YOU)), drawnAfter(700));
    }

    @Test
    public void middleWordGoesMissKissLoveThenFinishes() {
        final List<Integer> seen = new ArrayList<>();
        // The listener restarts the animation whenever it is asked to, so the middle word can move
        // on; onLoveAnimFinish records FINISH.
        mView.setHeartAniAgainListener(new LiveLoveAndWordView.HeartAniAgainListener() {
            public void onShowLoveAnimAgain() {
                mView.showLoveHillView();
            }

            public void onLoveAnimFinish() {
                seen.add(FINISH);
            }
        });
        mView.showLoveHillView();
        // Runs at most 100 steps of 100 ms (10 s of looper time) and stops once FINISH is seen.
        // Each word is added only at its first sighting, so seen holds the order of first
        // appearance.
        for (int t = 0; t < 100 && !seen.contains(FINISH); t++) {
            for (int word : drawnAfter(100)) {
                if ((word == MISS || word == KISS || word == LOVE) && !seen.contains(word)) {
                    seen.add(word);
                }
            }
        }
        assertEquals(Arrays.asList(MISS, KISS, LOVE, FINISH), seen);
    }

    @Test
    public void recycleStopsAndLaterShowDoesNothing() {
        mView.showLoveHillView();
        drawnAfter(300);
        // After recycle, a draw must record nothing, and a later show must still draw nothing
        // after 700 ms.
        mView.recycle();
        assertTrue(drawnAfter(100).isEmpty());
        mView.showLoveHillView();
        assertTrue(drawnAfter(700).isEmpty());
    }
}
