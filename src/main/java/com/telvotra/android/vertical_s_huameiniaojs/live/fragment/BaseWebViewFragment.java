/*
 * Base for fragments that host a CommonWebView. The first reLoad installs the "waqubridge"
 * JavaScript interface and the view and chrome clients, and every reLoad then loads the URL. Links
 * that do not start with "http" are caught. They either call the reStartAvLive hook, when login is
 * needed and the user is not logged in, or go to notifyOtherSchema. While a page loads, the script
 * from getShareBridgeData is run at each new tens step of progress. The page answers through
 * onGetShareData, which stores mShareContent and asks the subclass to show its share button. After
 * an OK activity result, or a bridge login call by a logged-in user, the current URL reloads, and
 * after a login result the history is cleared once that page finishes.
 */
package com.telvotra.android.vertical_s_huameiniaojs.live.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.waqu.android.framework.exception.IllegalUserException;
import com.waqu.android.framework.session.Session;
import com.waqu.android.framework.store.model.UserInfo;
import com.waqu.android.framework.utils.LogUtil;
import com.waqu.android.framework.utils.StringUtil;
import com.telvotra.android.vertical_s_huameiniaojs.R;
import com.telvotra.android.vertical_s_huameiniaojs.live.liveinterface.WaquBridge;
import com.telvotra.android.vertical_s_huameiniaojs.share.model.CommonShare;
import com.telvotra.android.vertical_s_huameiniaojs.ui.BaseActivity;
import com.telvotra.android.vertical_s_huameiniaojs.ui.LoginControllerActivity;
import com.telvotra.android.vertical_s_huameiniaojs.ui.extendviews.CommonWebView;
import com.telvotra.android.vertical_s_huameiniaojs.ui.fragments.BaseFragment;

/**
 * webView Fragment 的基类
 */
public abstract class BaseWebViewFragment extends BaseFragment {

  protected ProgressBar mPBar;
  protected CommonWebView mWebView;
  protected BaseActivity mActivity;
  protected View mRootView;

  //网页提供的分享内容
  protected CommonShare mShareContent;
  /**
   * One-shot flag. onActivityResult sets it before reloading, and the next onPageFinished clears
   * both the flag and the web history, so the back key cannot return to pages from before login.
   */
  protected boolean mClearHistory;
  /**
   * When true and the user is not logged in, non-http links call reStartAvLive instead of being
   * passed to notifyOtherSchema.
   */
  protected boolean mIsShouldLoginOverrideUrl;
  /**
   * Null until the first reLoad. It also marks that the interface and clients are already
   * installed, so later reloads do not add them again.
   */
  private CommonBridge mCommonBridge;

  /**
   * The subclass must assign mWebView before the first call.
   */
  protected void reLoad(String url) {
    if (mCommonBridge == null) {
      mCommonBridge = new CommonBridge();
      mWebView.addJavascriptInterface(mCommonBridge, "waqubridge");
      mWebView.setWebViewClient(new MyWebViewClient());
      mWebView.setWebChromeClient(new MyWebChromeClient());
    }

    mWebView.loadWebUrl(url);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    mActivity = (BaseActivity) activity;
  }

  @Override
  public void destroy() {
    // Long press is cancelled and history cleared before destroy(), and the WebView must not be
    // used after that.
    if (mWebView != null) {
      mWebView.cancelLongPress();
      mWebView.clearHistory();
      mWebView.destroy();
    }
    super.destroy();
  }

  @Override
  public boolean onBackPressed() {
    // Returns false when it used the back press to go back in web history. Returns true when the
    // host may handle it, including when there is no WebView.
    boolean shouldFinish = true;
    if (mWebView != null && mWebView.canGoBack()) {
      mWebView.goBack();
      shouldFinish = false;
    }
    return shouldFinish;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any OK result reloads, whatever the request code, but only when user info exists and a
    // WebView is present. The URL comes from getLoadUrl, so the same page reloads. An
    // IllegalUserException from the session is only printed.
    if (resultCode == Activity.RESULT_OK) {
      try {
        UserInfo userInfo = Session.getInstance().getUserInfo();
        if (userInfo != null && mWebView != null) {
          mClearHistory = true;
          reLoad(mWebView.getLoadUrl());
        }
      } catch (IllegalUserException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Empty hook that subclasses may override. It is reached from shouldOverrideUrlLoading when
   * login is required.
   */
  public void reStartAvLive() {
  }

  public abstract void setWebViewTitle(String title);

  protected abstract void showShareButton();

  private class MyWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      LogUtil.d("----load url = " + url);
      if (url.startsWith("http")) {
        return super.shouldOverrideUrlLoading(view, url);
      } else {
        if (mIsShouldLoginOverrideUrl && !Session.getInstance().isLogined()) {
          mWebView.stopLoading();
          reStartAvLive();
        } else {
          mWebView.notifyOtherSchema(url);
          mWebView.stopLoading();
        }
        return true;
      }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      LogUtil.d("------loadUrl = " + url);
      // Runs once per reload after login, because the flag is reset here.
      if (mClearHistory) {
        mClearHistory = false;
        mWebView.clearHistory();
      }
      // Sent on every finished page, whatever its scheme.
      mWebView.sendUserToken();
      if (url.startsWith("http")) {
        super.onPageFinished(view, url);
      } else {
        mWebView.stopLoading();
      }
    }
  }

  private class MyWebChromeClient extends WebChromeClient {
    /**
     * Starts at 1, so the first injection happens at progress 20 or more. For example, 15 gives 1,
     * which is not greater than 1. Then 25 gives 2, which injects and stores 2. Then 28 gives 2
     * again and skips.
     */
    private int lastProgressLevel = 1;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
      if (mPBar != null) {
        mPBar.setVisibility(View.VISIBLE);
        mPBar.setProgress(newProgress);
      }
      if (newProgress / 10 > lastProgressLevel) {
        // Runs the bridge data string through loadUrl on the WebView passed to this callback.
        view.loadUrl(mWebView.getShareBridgeData());
        lastProgressLevel = newProgress / 10;
      }
      // At 100 the bar hides and the level goes back to 1, so the next page load injects again
      // from progress 20.
      if (newProgress == 100) {
        if (mPBar != null) {
          mPBar.setVisibility(View.GONE);
        }
        lastProgressLevel = 1;
      }
    }
  }


  /**
   * 以 waqubridge 名义暴露给网页的 JS 接口
   */
  private class CommonBridge extends WaquBridge {
    @Override
    @JavascriptInterface
    public void login() {
      // JavascriptInterface methods are called on a WebView background thread, so any work on the
      // views is posted with runOnUiThread.
      UserInfo mUserInfo = null;
      try {
        mUserInfo = Session.getInstance().getUserInfo();
      } catch (IllegalUserException e1) {
        LogUtil.e(e1);
      }
      // A user who exists and is not a sid user just gets the current page reloaded. Anyone else,
      // or a failed session lookup, opens the login screen with request code 0.
      if (mUserInfo != null && !mUserInfo.isSidUser()) {
        mActivity.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            reLoad(mWebView.getLoadUrl());
          }
        });
      } else {
        LoginControllerActivity.invoke(mActivity, 0, mActivity.getRefer(), mActivity.getString(R.string.login_tip_attention_anchor), "lp");
      }
    }

    @Override
    @JavascriptInterface
    public void onGetShareData(final String webviewTitle, final String shareUrl, final String shareIcon, final String shareTitle, final String shareDesc, final String shareCallback) {
      // The title updates even when there is no share URL.
      if (StringUtil.isNotNull(webviewTitle)) {
        mActivity.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            setWebViewTitle(webviewTitle);
          }
        });
      }
      // Without a share URL, the method returns before this point, so the previous mShareContent
      // and the share button stay as they were.
      if (StringUtil.isNull(shareUrl)) {
        return;
      }
      // A new object replaces the old one. Fields the page left null keep the defaults of
      // CommonShare and do not carry over from the previous share.
      mShareContent = new CommonShare();
      if (StringUtil.isNotNull(shareUrl)) {
        mShareContent.shareUrl = shareUrl;
      }
      if (StringUtil.isNotNull(shareIcon)) {
        mShareContent.shareIcon = shareIcon;
      }
      if (StringUtil.isNotNull(shareTitle)) {
        mShareContent.shareTitle = shareTitle;
      }
      if (StringUtil.isNotNull(shareDesc)) {
        mShareContent.shareDesc = shareDesc;
      }
      if (StringUtil.isNotNull(shareCallback)) {
        mShareContent.shareCallback = shareCallback;
      }
      mActivity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          showShareButton();
        }
      });
    }
  }
}
