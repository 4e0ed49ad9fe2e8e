/*
 * Runs PlayActivity end to end against a local ApiServer that serves files from a per-test temp
 * directory. Connectivity is set with SnapPlayTest.net, and asynchronous progress is awaited with
 * SnapPlayTest.until. A video counts as served only when its .mp4 is in that directory, so a test
 * makes a failure by leaving the file out and recovers by writing it later. The tests cover the
 * loading indicator and device casting, the mobile-network dialog at start and after a
 * connectivity broadcast, the error dialog's two buttons, a downloaded local file, and an
 * advertisement dialog shown before playback. Each button click goes to the most recently shown
 * dialog.
 */
package com.telvotra.android.vertical_s_huameiniaojs.player;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.telvotra.android.vertical_s_huameiniaojs.R;
import com.telvotra.android.vertical_s_huameiniaojs.ad.model.WaquAdvertisement;
import com.telvotra.android.vertical_s_huameiniaojs.player.playview.PlayView;
import com.telvotra.android.vertical_s_huameiniaojs.server.ApiServer;
import com.telvotra.android.vertical_s_huameiniaojs.snap.SnapPlayTest;
import com.waqu.android.framework.store.model.Video;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static android.os.Looper.getMainLooper;
import static com.telvotra.android.vertical_s_huameiniaojs.snap.SnapPlayTest.net;
import static com.telvotra.android.vertical_s_huameiniaojs.snap.SnapPlayTest.until;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayViewTest {

    private File mDir;
    private ApiServer mServer;

    @Before
    public void setUp() throws Exception {
        // A fresh temp directory per test keeps file names apart between tests. Wi-Fi is the
        // default, so no mobile-network dialog appears unless a test switches the network type.
        mDir = Files.createTempDirectory("play").toFile();
        mServer = new ApiServer(mDir);
        net(ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void tearDown() {
        // Stops the server started in setUp; the temp directory is left on disk.
        mServer.stop();
    }

    @Test
    public void parsesBuffersPlaysAndCastsToStandInRenderer() throws Exception {
        PlayActivity a = start(video("v1", true), null);
        View loading = a.findViewById(R.id.play_pb_loading);
        // The loading view is visible right after setup. until then polls for playback, and the
        // loading view must be gone once playing starts.
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertTrue(until(player(a)::isPlaying));
        assertEquals(View.GONE, loading.getVisibility());

        a.findViewById(R.id.tv_dlna).performClick();
        AlertDialog devices = ShadowAlertDialog.getLatestAlertDialog();
        // The device list must hold exactly one item. Choosing it must show the cast controller
        // with text containing Build.MODEL and stop local playback.
        assertEquals(1, shadowOf(devices).getItems().length);
        shadowOf(devices).clickOnItem(0);
        TextView cast = a.findViewById(R.id.tv_dlna_controller);
        assertEquals(View.VISIBLE, cast.getVisibility());
        assertTrue(cast.getText().toString().contains(Build.MODEL));
        assertFalse(player(a).isPlaying());
    }

    @Test
    public void mobileNetworkDialogContinuesOrStops() throws Exception {
        // On a mobile network each start asks first. The positive button lets playback begin, and
        // cancel finishes the activity.
        net(ConnectivityManager.TYPE_MOBILE);
        PlayActivity a = start(video("v2", true), null);
        click(R.id.tv_dialog_positive);
        assertTrue(until(player(a)::isPlaying));
        PlayActivity b = start(video("v3", true), null);
        click(R.id.tv_dialog_cancel);
        assertTrue(b.isFinishing());
    }

    @Test
    public void switchToMobileWhilePlayingPausesAndAsks() throws Exception {
        PlayActivity a = start(video("v4", true), null);
        assertTrue(until(player(a)::isPlaying));
        // net only changes the shadowed ConnectivityManager. The CONNECTIVITY_ACTION broadcast in
        // switchNetwork is what must pause playback and ask. The first answer (positive) resumes;
        // the second (cancel) finishes the activity.
        net(ConnectivityManager.TYPE_MOBILE);
        switchNetwork(a);
        assertFalse(player(a).isPlaying());
        click(R.id.tv_dialog_positive);
        assertTrue(player(a).isPlaying());
        switchNetwork(a);
        click(R.id.tv_dialog_cancel);
        assertTrue(a.isFinishing());
    }

    @Test
    public void failingUrlErrorDialogTriesAgainOrCloses() throws Exception {
        // v5.mp4 is not served, so the error dialog appears with the unknown-error text. After the
        // file is written, cancel in this dialog retries and playback starts, while for v6 the
        // positive button closes the activity.
        PlayActivity a = start(video("v5", false), null);
        assertEquals(a.getString(R.string.VideoView_error_text_unknown), errorMessage());
        Files.write(new File(mDir, "v5.mp4").toPath(), SnapPlayTest.video());
        click(R.id.tv_dialog_cancel);
        assertTrue(until(player(a)::isPlaying));
        PlayActivity b = start(video("v6", false), null);
        errorMessage();
        click(R.id.tv_dialog_positive);
        assertTrue(b.isFinishing());
    }

    @Test
    public void downloadedVideoPlaysFileOrOnline() throws Exception {
        Video v = video("v7", false);
        // The local path holds a playable file, but the online URL is not served. Positive plays
        // the local file; cancel goes online and ends in the error dialog.
        v.localPath = Files.write(new File(mDir, "local.mp4").toPath(), SnapPlayTest.video()).toString();
        PlayActivity a = start(v, null);
        click(R.id.tv_dialog_positive);
        assertTrue(until(player(a)::isPlaying));
        start(v, null);
        click(R.id.tv_dialog_cancel);
        assertNotNull(errorMessage());
    }

    @Test
    public void adComesFirstItsClickOpensTargetAndDismissPlays() throws Exception {
        WaquAdvertisement ad = new WaquAdvertisement();
        ad.title = "app";
        ad.targetUrl = mServer.getBaseUrl() + "/app";
        // The ad dialog appears first with its title, and the loading view stays hidden. Clicking
        // it must start an ACTION_VIEW intent for targetUrl, dismiss the dialog and then let
        // playback begin.
        PlayActivity a = start(video("v8", true), ad);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("app", ((TextView) dialog.findViewById(R.id.tv_force_app_title)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.play_pb_loading).getVisibility());
        dialog.findViewById(R.id.llayout_force_app).performClick();
        Intent target = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, target.getAction());
        assertEquals(ad.targetUrl, target.getDataString());
        assertFalse(dialog.isShowing());
        assertTrue(until(player(a)::isPlaying));
    }

    /**
     * Writes the shared test bytes as wid.mp4 only when served is true. playUrl always points at
     * the server, so an unserved video gives a failing request.
     */
    private Video video(String wid, boolean served) throws Exception {
        if (served) {
            Files.write(new File(mDir, wid + ".mp4").toPath(), SnapPlayTest.video());
        }
        Video video = new Video();
        video.wid = wid;
        video.playUrl = mServer.getBaseUrl() + "/" + wid + ".mp4";
        return video;
    }

    private static PlayActivity start(Video video, WaquAdvertisement ad) {
        // The advertisement extra is put even when ad is null.
        Intent intent = new Intent().putExtra("video", video).putExtra("advertisement", ad);
        return Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
    }

    private static PlayView player(PlayActivity a) {
        return a.findViewById(R.id.play_view);
    }

    /**
     * Clicks through the latest shown dialog, then idles so that work posted by the click runs
     * before the caller asserts.
     */
    private static void click(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static void switchNetwork(PlayActivity a) {
        a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(getMainLooper()).idle();
    }

    /** waits for the error dialog and gives its message */
    private static String errorMessage() throws Exception {
        // The label check on the positive button keeps a dialog with the same ids but a different
        // label from matching. The wait is bounded by until, and the assert fails if no such
        // dialog shows.
        assertTrue(until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && "看别的".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_positive)).getText().toString())));
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message)).getText().toString();
    }
}
