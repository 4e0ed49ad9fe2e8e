/*
 * Drives SnapPlayActivity against a local ApiServer and the Robolectric connectivity shadow. It
 * also provides the static helpers net, until and video that the other test classes import. The
 * main test follows one snap from its first play through the caching proxy, checking the cached
 * bytes, the player height, analytics lines and a history row. It then checks the control panel's
 * show and hide timing, pause and screen-off, and a second play with the server stopped and no
 * network, which must still succeed. Other tests cover a failed stream that leaves no cache and
 * then recovers, the no-network and mobile-network dialogs, and how the cover's height follows the
 * snap size.
 */
package com.telvotra.android.vertical_s_huameiniaojs.snap;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.telvotra.android.vertical_s_huameiniaojs.R;
import com.telvotra.android.vertical_s_huameiniaojs.player.httpproxy.VideoCacheHttpProxy;
import com.telvotra.android.vertical_s_huameiniaojs.server.ApiServer;
import com.telvotra.android.vertical_s_huameiniaojs.snap.ui.SnapPlayActivity;
import com.telvotra.android.vertical_s_huameiniaojs.snap.view.SnapPlayerView;
import com.waqu.android.framework.analytics.Analytics;
import com.waqu.android.framework.store.dao.DbHelper;
import com.waqu.android.framework.store.model.Snap;
import com.waqu.android.framework.utils.PrefsUtil;
import com.waqu.android.framework.utils.ScreenUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SnapPlayTest {

    private File mDir;
    private ApiServer mServer;

    @Before
    public void setUp() throws Exception {
        mDir = Files.createTempDirectory("snap").toFile();
        mServer = new ApiServer(mDir);
        net(ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void playsThroughProxyThenFromCache() throws Exception {
        Snap snap = snap("s1", true);
        ActivityController<SnapPlayActivity> page = start(snap);
        SnapPlayActivity a = page.get();
        // The cover image hiding is the sign that playback has started.
        assertTrue(until(() -> cover(a) == View.GONE));
        byte[] cached = Files.readAllBytes(Paths.get(VideoCacheHttpProxy.getCachedPath("s1")));
        // The cached copy must match the served file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(mDir, "s1.mp4").toPath()), cached);
        // The height follows the 320x180 in the video() header. With a 1080 px screen, 1080 * 180
        // / 320 = 607 in integer division.
        assertEquals(ScreenUtil.getScreenWidth(a) * 180 / 320, a.getPlayController().getLayoutParams().height);
        // One start must write exactly one analytics line beginning with "istp" and a tab, and one
        // history row for s1.
        assertEquals(1, Files.readAllLines(Paths.get(Analytics.getInstance().getLogPath())).stream().filter(l -> l.startsWith("istp\t")).count());
        assertEquals(1, DatabaseUtils.longForQuery(DbHelper.getInstance().getReadableDatabase(),
                "SELECT count(*) FROM snap_history WHERE qudian_id = ?", new String[]{"s1"}));

        View panel = a.findViewById(R.id.rl_mediacontroller_time_pp);
        long t = SystemClock.uptimeMillis();
        // A tap at (100, 20), with UP 50 ms after DOWN. The panel must be visible after 400 ms and
        // gone 2 s later.
        a.getPlayController().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        a.getPlayController().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 20, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.VISIBLE, panel.getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, panel.getVisibility());

        SnapPlayerView player = a.findViewById(R.id.ijk_player);
        // A paused minute passes before resume, and a SCREEN_OFF broadcast must stop playback
        // again.
        page.pause();
        assertFalse(player.isPlaying());
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(1));
        page.resume();
        assertTrue(player.isPlaying());
        a.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(getMainLooper()).idle();
        assertFalse(player.isPlaying());
        // the play duration leaves out the minute paused
        a.onBackPressed();
        String ist = Files.readAllLines(Paths.get(Analytics.getInstance().getLogPath())).stream().filter(l -> l.startsWith("ist\t")).findFirst().get();
        // Takes the digits after a tab and "sd:" in the line; "ist\tx\tsd:1234\ty" gives 1234. The
        // value must be greater than 1 and below 60000, so the paused minute is not counted.
        long sd = Long.parseLong(ist.replaceAll(".*\tsd:(\\d+).*", "$1"));
        assertTrue(ist, sd > 1 && sd < 60_000);

        // With the server stopped and no active network, the second start must still hide the
        // cover and show no alert dialog.
        mServer.stop();
        net(-1);
        SnapPlayActivity again = start(snap).get();
        assertTrue(until(() -> cover(again) == View.GONE));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void failedStreamLeavesNoCacheAndRetryStreamsAgain() throws Exception {
        SnapPlayActivity a = start(snap("s2", false)).get();
        // s2 is not served, so an alert dialog appears and getCachedPath returns null. Once the
        // file is written, the negative button retries, and a cache path must then exist.
        assertTrue(until(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        assertNull(VideoCacheHttpProxy.getCachedPath("s2"));
        Files.write(new File(mDir, "s2.mp4").toPath(), video());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(until(() -> cover(a) == View.GONE));
        assertNotNull(VideoCacheHttpProxy.getCachedPath("s2"));
    }

    @Test
    public void noNetworkErrorDialogLooksElsewhere() throws Exception {
        net(-1);
        SnapPlayActivity a = start(snap("s3", true)).get();
        // A single idle is enough here, because the no-network dialog appears without waiting on
        // any request.
        shadowOf(getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.net_error), shadowOf(dialog).getTitle());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void mobileNetworkAsksFirstUnlessSwitchedOn() throws Exception {
        net(ConnectivityManager.TYPE_MOBILE);
        SnapPlayActivity a = start(snap("s4", true)).get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_positive).performClick();
        assertTrue(until(() -> cover(a) == View.GONE));
        SnapPlayActivity b = start(snap("s5", true)).get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_cancel).performClick();
        assertTrue(b.isFinishing());

        // With this preference set, starting on a mobile network must show no new dialog; the
        // count of shown dialogs is compared before and after.
        PrefsUtil.saveCommonBooleanPrefs("flag_switch_mobile_play", true);
        int dialogs = ShadowDialog.getShownDialogs().size();
        SnapPlayActivity c = start(snap("s6", true)).get();
        assertTrue(until(() -> cover(c) == View.GONE));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void backgroundHeightIsSnapHeightWithoutWidthElseScaledToScreen() throws Exception {
        net(-1);
        Snap snap = snap("s7", false);
        // With width 0 the cover height is the snap height (700). With 720x1280 it is screen width
        // * 1280 / 720, so a 1080 px screen gives 1920.
        snap.width = 0;
        snap.height = 700;
        SnapPlayActivity a = start(snap).get();
        View bg = a.findViewById(R.id.img_snap_bg);
        assertEquals(700, bg.getLayoutParams().height);
        snap.width = 720;
        snap.height = 1280;
        a.getPlayController().playSnap(snap);
        assertEquals(ScreenUtil.getScreenWidth(a) * 1280 / 720, bg.getLayoutParams().height);
    }

    /**
     * Each snap defaults to 640x480; only served snaps have their file written.
     */
    private Snap snap(String id, boolean served) throws Exception {
        if (served) {
            Files.write(new File(mDir, id + ".mp4").toPath(), video());
        }
        Snap snap = new Snap();
        snap.qudianId = id;
        snap.playUrl = mServer.getBaseUrl() + "/" + id + ".mp4";
        snap.width = 640;
        snap.height = 480;
        snap.videoSize = "640*480";
        return snap;
    }

    /** 200 KB "video" whose track header says 320x180 */
    public static byte[] video() {
        // 200000 zero bytes, big-endian. It starts with the int 92 and the ASCII "tkhd", and the
        // absolute puts at offsets 84 and 88 store 320 and 180 shifted left 16 bits. Absolute puts
        // do not move the position.
        return ByteBuffer.allocate(200_000).putInt(92).put("tkhd".getBytes()).putInt(84, 320 << 16).putInt(88, 180 << 16).array();
    }

    private static ActivityController<SnapPlayActivity> start(Snap snap) {
        return Robolectric.buildActivity(SnapPlayActivity.class, new Intent().putExtra("snap", snap)).setup();
    }

    private static int cover(SnapPlayActivity a) {
        return a.findViewById(R.id.img_snap_bg).getVisibility();
    }

    /**
     * A negative type clears the active network (null). Any other value installs a connected
     * NetworkInfo of that type.
     */
    public static void net(int type) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Up to 500 rounds of idling the main looper and sleeping 20 ms, about 10 s of real time. The
     * sleeps let other threads progress. Returns the final check, so it gives false after a
     * timeout and the caller asserts.
     */
    public static boolean until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }
}
