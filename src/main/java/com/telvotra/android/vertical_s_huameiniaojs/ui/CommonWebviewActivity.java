/*
 * Shows a web page from the Message passed as 'extra_message', under a title bar whose text starts
 * as the message title and is replaced by the page's own title once the WebView reports it. The
 * back view steps back through web history before it finishes the activity.
 */
package com.telvotra.android.vertical_s_huameiniaojs.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.telvotra.android.vertical_s_huameiniaojs.R;
import com.telvotra.android.vertical_s_huameiniaojs.ui.extendviews.CommonWebView;
import com.waqu.android.framework.store.model.Message;

/**
 * 打开 Message 指定网页的页面：标题栏 + WebView
 */
public class CommonWebviewActivity extends BaseActivity implements View.OnClickListener {

    protected CommonWebView mWebView;
    protected TitleBar mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layer_common_webview);
        mTitleBar = new TitleBar();
        mTitleBar.mBack = findViewById(R.id.tv_title_back);
        mTitleBar.mTitleContent = (TextView) findViewById(R.id.tv_title_content);
        mTitleBar.mBack.setOnClickListener(this);
        mWebView = (CommonWebView) findViewById(R.id.wv_common);
        // The chrome client routes each received page title into the title bar through
        // setWebViewTitle.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setWebViewTitle(title);
            }
        });
        // The extra is required: without it, message is null and the next line throws.
        Message message = (Message) getIntent().getSerializableExtra("extra_message");
        mTitleBar.mTitleContent.setText(message.title);
        mWebView.loadWebUrl(message.url);
    }

    public void setWebViewTitle(String title) {
        mTitleBar.mTitleContent.setText(title);
    }

    @Override
    public void onClick(View v) {
        // Only the back view is wired to this listener, and the check keeps other views from
        // triggering it.
        if (v == mTitleBar.mBack) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
        }
    }

    @Override
    public String getRefer() {
        return "common_webview";
    }

    /**
     * Holder for the two title-bar views found in onCreate.
     */
    public static class TitleBar {
        public View mBack;
        public TextView mTitleContent;
    }
}
