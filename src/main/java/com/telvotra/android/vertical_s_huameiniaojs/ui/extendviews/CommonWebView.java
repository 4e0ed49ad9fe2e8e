/*
 * WebView with JavaScript on that keeps navigation inside itself and remembers the last URL given
 * to loadWebUrl. It hands other URLs to the system as ACTION_VIEW intents and pushes the signed-in
 * user's token into the page.
 */
package com.telvotra.android.vertical_s_huameiniaojs.ui.extendviews;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.waqu.android.framework.session.Session;
import com.waqu.android.framework.utils.LogUtil;

import org.json.JSONObject;

/**
 * 应用内网页：JS 打开，链接在本页打开；网页可定义 setUserToken(token) 接收用户 token，
 * 定义 getShareData() 回调 waqubridge.onGetShareData(...) 提供分享内容
 */
public class CommonWebView extends WebView {

    private String mLoadUrl;

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        // A default WebViewClient makes link navigations load inside this view instead of leaving
        // for another app.
        setWebViewClient(new WebViewClient());
    }

    public void loadWebUrl(String url) {
        mLoadUrl = url;
        loadUrl(url);
    }

    public String getLoadUrl() {
        return mLoadUrl;
    }

    public void notifyOtherSchema(String url) {
        try {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // With no app to handle the URL, the failure is only logged and nothing opens.
            LogUtil.e(e);
        }
    }

    public void sendUserToken() {
        if (Session.getInstance().isLogined()) {
            // JSONObject.quote turns the token into a quoted, escaped JS string literal. The
            // window check lets pages without setUserToken ignore the call, and nothing is sent
            // while signed out.
            loadUrl("javascript:if(window.setUserToken){setUserToken(" + JSONObject.quote(Session.getInstance().getCurUserInfo().token) + ")}");
        }
    }

    public String getShareBridgeData() {
        // Only builds the script URL; the caller must load it for getShareData to run.
        return "javascript:if(window.getShareData){getShareData()}";
    }
}
