/*
 * Robolectric tests that launch TieBaWebviewActivity through its static invoke(), with a Message
 * carrying a URL and a title. They then check the URL handed to its WebView, the WebView settings,
 * the title bar and the back button. open() lets invoke() start from a throwaway host Activity,
 * takes the Intent it fired and builds the page from that Intent, so both tests share one launch
 * path.
 */
package com.telvotra.android.vertical_s_huameiniaojs.ui;

import android.app.Activity;
import android.webkit.WebSettings;

import com.telvotra.android.vertical_s_huameiniaojs.R;
import com.telvotra.android.vertical_s_huameiniaojs.server.ApiServer;
import com.waqu.android.framework.store.model.Message;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TieBaWebviewActivityTest {

    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    private TieBaWebviewActivity open(String url) {
        Message message = new Message();
        message.url = url;
        message.title = "贴吧";
        // invoke() gets a set-up host Activity as its context; getNextStartedActivity() then pops
        // the Intent it started, or gives null if nothing was started.
        TieBaWebviewActivity.invoke(Robolectric.buildActivity(Activity.class).setup().get(), message);
        return Robolectric.buildActivity(TieBaWebviewActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    @Test
    public void invokeLoadsPageAndBackCloses() throws Exception {
        Files.write(mFolder.newFile("tieba.html").toPath(), "<title>T</title>".getBytes());
        ApiServer server = new ApiServer(mFolder.getRoot());
        String url = server.getBaseUrl() + "/tieba.html";
        TieBaWebviewActivity page = open(url);
        server.stop();
        // The shadow records the URL passed to loadUrl, so this holds even with the server already
        // stopped.
        assertEquals(url, shadowOf(page.mWebView).getLastLoadedUrl());
        WebSettings settings = page.mWebView.getSettings();
        assertTrue(settings.getJavaScriptEnabled() && settings.supportZoom() && settings.getBuiltInZoomControls());
        assertEquals("贴吧", page.mTitleBar.mTitleContent.getText().toString());
        page.findViewById(R.id.tv_title_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void pageTitleSetsBarUnlessEmpty() {
        // Nothing is served here; only the chrome client's title callbacks are driven by hand.
        TieBaWebviewActivity page = open("http://localhost/none.html");
        shadowOf(page.mWebView).getWebChromeClient().onReceivedTitle(page.mWebView, "Page");
        shadowOf(page.mWebView).getWebChromeClient().onReceivedTitle(page.mWebView, "");
        assertEquals("Page", page.mTitleBar.mTitleContent.getText().toString());
    }
}
