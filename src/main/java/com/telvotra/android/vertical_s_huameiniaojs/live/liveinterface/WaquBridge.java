/*
 * Abstract callbacks that the page's waqubridge calls into. One asks for login, and the other
 * hands over the share data of the web view.
 */
package com.telvotra.android.vertical_s_huameiniaojs.live.liveinterface;

/**
 * 网页通过 waqubridge 调用的接口
 */
public abstract class WaquBridge {

    public abstract void login();

    public abstract void onGetShareData(String webviewTitle, String shareUrl, String shareIcon, String shareTitle, String shareDesc, String shareCallback);
}
