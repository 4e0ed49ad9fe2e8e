/*
 * Drives the live room's game web page under Robolectric against a local ApiServer serving
 * stubs/server-data. setUp points the API base preference at that server, opens the room for
 * demo_live, waits for its live to load, then shows the turn game page, so every test starts with
 * the game WebView in place. Tests act through the page's JavaScript bridge, its WebViewClient and
 * WebChromeClient, and the room's back handling. They check loaded URLs, dialogs, chat rows and
 * started intents, idling the main looper after steps that post UI work. The server is stopped
 * after each test.
 */
package com.telvotra.android.vertical_s_huameiniaojs.live;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telvotra.android.vertical_s_huameiniaojs.R;
import com.telvotra.android.vertical_s_huameiniaojs.config.WaquAPI;
import com.telvotra.android.vertical_s_huameiniaojs.live.liveinterface.WaquBridge;
import com.telvotra.android.vertical_s_huameiniaojs.live.txy.AvLiveActivity;
import com.telvotra.android.vertical_s_huameiniaojs.server.ApiServer;
import com.telvotra.android.vertical_s_huameiniaojs.ui.LoginControllerActivity;
import com.telvotra.android.vertical_s_huameiniaojs.ui.extendviews.CommonWebView;
import com.waqu.android.framework.session.Session;
import com.waqu.android.framework.store.model.UserInfo;
import com.waqu.android.framework.utils.PrefsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.telvotra.android.vertical_s_huameiniaojs.snap.SnapPlayTest.until;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveGameTest {

    /**
     * Local HTTP server; both the API base preference and the game URL are built from its base
     * URL.
     */
    private ApiServer mServer;
    /**
     * Game page URL passed to showGameView; loaded-URL and chat-row assertions compare against it.
     */
    private String mUrl;
    private AvLiveActivity mRoom;
    private CommonWebView mWebView;

    @Before
    public void setUp() throws Exception {
        mServer = new ApiServer(new File("stubs/server-data"));
        // Written before the activity is built, so the room's live request goes to this server.
        PrefsUtil.saveCommonStringPrefs(WaquAPI.PREF_API_BASE, mServer.getBaseUrl());
        mUrl = mServer.getBaseUrl() + "/game/turn.html";
        mRoom = Robolectric.buildActivity(AvLiveActivity.class, new Intent().putExtra(AvLiveActivity.EXTRA_LSID, "demo_live")).setup().get();
        // The live arrives asynchronously, so the game is shown only after until reports that
        // getLive() is non-null.
        assertTrue(until(() -> mRoom.getLive() != null));
        mRoom.getLiveGameHelper().showGameView("turn", mUrl);
        // Runs the posted UI work so the game view is attached before wv_game is looked up.
        idle();
        mWebView = (CommonWebView) mRoom.findViewById(R.id.wv_game);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void gamePageSharesToTheLiveGroupAndBackCloses() {
        assertEquals(mUrl, shadowOf(mWebView).getLastLoadedUrl());
        // Share data with a non-empty link. The first argument becomes the game title, the fourth
        // the share dialog title, and the last the JavaScript function called after sharing. A
        // non-empty link makes the share button visible, unlike the empty-link case in
        // shareDataWithoutLinkOnlySetsTitle.
        bridge().onGetShareData("转盘", mUrl, mServer.getBaseUrl() + "/gift/red.png", "来玩转盘", "一起转", "onShared");
        assertEquals("转盘", text(R.id.tv_game_title));
        View share = mRoom.findViewById(R.id.btn_game_share);
        assertEquals(View.VISIBLE, share.getVisibility());

        // The first dialog is cancelled with the negative button, so the second click must open a
        // new dialog; getLatestDialog then returns that one.
        share.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(BUTTON_NEGATIVE).performClick();
        share.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("来玩转盘", ((TextView) dialog.findViewById(R.id.tv_share_title)).getText().toString());
        ((EditText) dialog.findViewById(R.id.ed_share_content)).setText("快来");
        // Confirming sends the edited content; only after idle() has the named callback been
        // loaded as javascript:onShared().
        dialog.getButton(BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("javascript:onShared()", shadowOf(mWebView).getLastLoadedUrl());
        // the share is the guest's chat row, and a tap on it replies
        ListView list = (ListView) mRoom.findViewById(R.id.lv_chat_hall);
        View row = list.getAdapter().getView(0, null, list);
        // The guest's row joins the guest name, the typed content and the game URL, e.g. "游客: 快来 "
        // followed by mUrl.
        assertEquals("游客: 快来 " + mUrl, ((TextView) row).getText().toString());
        row.performClick();
        assertEquals("@游客 ", text(R.id.et_live_chat_input));
        // the first back closes the reply's input, the next ones go to the game page
        mRoom.onBackPressed();

        // With page history, back goes back inside the page exactly once instead of closing the
        // game.
        shadowOf(mWebView).setCanGoBack(true);
        mRoom.onBackPressed();
        assertEquals(1, shadowOf(mWebView).getGoBackInvocations());
        shadowOf(mWebView).setCanGoBack(false);
        // Without history, back destroys the WebView and removes the game view, while the room
        // itself stays open.
        mRoom.onBackPressed();
        idle();
        assertTrue(shadowOf(mWebView).wasDestroyCalled());
        assertNull(mRoom.findViewById(R.id.wv_game));
        assertFalse(mRoom.isFinishing());
    }

    @Test
    public void httpLoadsInPlaceOtherLinksNeedSignInThenOpenOutside() {
        // The client installed on the game WebView, called directly as the page would trigger it.
        WebViewClient client = shadowOf(mWebView).getWebViewClient();
        // A link on the game's own http server returns false, so it loads inside the WebView and
        // starts no activity.
        assertFalse(client.shouldOverrideUrlLoading(mWebView, mUrl + "?p=2"));
        assertNull(shadowOf(mRoom).getNextStartedActivity());
        // A non-http link while signed out starts the sign-in page instead of opening the link.
        client.shouldOverrideUrlLoading(mWebView, "waqu://pay");
        assertEquals(LoginControllerActivity.class.getName(),
                shadowOf(mRoom).getNextStartedActivity().getComponent().getClassName());
        // Once a user is logged in, the same link leaves as an ACTION_VIEW intent carrying the URL
        // unchanged.
        Session.getInstance().login(new UserInfo());
        client.shouldOverrideUrlLoading(mWebView, "waqu://pay");
        Intent view = shadowOf(mRoom).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("waqu://pay", view.getDataString());
    }

    @Test
    public void bridgeLoginSignsInAndReloads() throws InterruptedException {
        // Full progress must first inject the bridge script, as after a finished page load.
        toJavascript();
        bridge().login();
        Intent signIn = shadowOf(mRoom).getNextStartedActivity();
        // Opens the sign-in page from the started intent; onClick(null) signs in and sets its
        // result code, which is then fed back to the room.
        LoginControllerActivity page = Robolectric.buildActivity(LoginControllerActivity.class, signIn).setup().get();
        page.onClick(null);
        shadowOf(mRoom).receiveResult(signIn, shadowOf(page).getResultCode(), null);
        // The sign-in result makes the room reload the game URL.
        assertEquals(mUrl, shadowOf(mWebView).getLastLoadedUrl());

        // signed in, the page's call on the bridge thread reloads the page on the UI thread
        toJavascript();
        // Signed in, login is called from a thread other than the main one, as a page's bridge
        // call would be.
        Thread bridgeThread = new Thread(bridge()::login);
        bridgeThread.start();
        bridgeThread.join();
        // Right after join the injected script is still the last URL, so the reload is posted to
        // the main looper, not run on the calling thread.
        assertTrue(shadowOf(mWebView).getLastLoadedUrl().startsWith("javascript:"));
        idle();
        // Already signed in, no sign-in page is started and the page is simply reloaded.
        assertNull(shadowOf(mRoom).getNextStartedActivity());
        assertEquals(mUrl, shadowOf(mWebView).getLastLoadedUrl());
    }

    @Test
    public void shareDataWithoutLinkOnlySetsTitle() {
        // An empty link with empty share fields sets only the title and leaves the share button
        // GONE.
        bridge().onGetShareData("转盘", "", "", "", "", "");
        assertEquals("转盘", text(R.id.tv_game_title));
        assertEquals(View.GONE, mRoom.findViewById(R.id.btn_game_share).getVisibility());
    }

    private void toJavascript() {
        // Progress 100 is what makes the chrome client load the javascript: bridge script; the
        // assertion fails the test if it does not.
        shadowOf(mWebView).getWebChromeClient().onProgressChanged(mWebView, 100);
        assertTrue(shadowOf(mWebView).getLastLoadedUrl().startsWith("javascript:"));
    }

    private WaquBridge bridge() {
        // The object registered on the WebView under the name waqubridge; tests call its methods
        // as the page script would.
        return (WaquBridge) shadowOf(mWebView).getJavascriptInterface("waqubridge");
    }

    private String text(int id) {
        return ((TextView) mRoom.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // The main looper is paused under Robolectric, so posted UI work runs only when it is
        // idled here.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
