/*
 * Opens a web page screen that receives a Message as the "extra_message" intent extra and builds
 * on CommonWebviewActivity's inherited mWebView and mTitleBar. After the parent's onCreate, it
 * sets a 250 percent initial scale, enables zoom controls, JavaScript and DOM storage, and lets
 * page titles replace the title bar text.
 */
package com.telvotra.android.vertical_s_huameiniaojs.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;

import com.waqu.android.framework.store.model.Message;
import com.waqu.android.framework.utils.StringUtil;

public class TieBaWebviewActivity extends CommonWebviewActivity implements View.OnClickListener{

	public static void invoke(Context activity, Message message) {
		Intent intent = new Intent(activity, TieBaWebviewActivity.class);
		intent.putExtra("extra_message", message);
		activity.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The settings are applied only after the parent's onCreate has run.
		super.onCreate(savedInstanceState);
		initWebSettings();
	}
	
	protected void initWebSettings(){
		//设置默认显示的缩放等级的
		mWebView.setInitialScale(250);
		//设置各种属性
		WebSettings settings = mWebView.getSettings();
		settings.setSupportZoom(true);
         // 启用内置缩放控件
		settings.setBuiltInZoomControls(true);
		settings.setJavaScriptEnabled(true);
	    settings.setDomStorageEnabled(true);
		settings.setBlockNetworkImage(false);
		// LOAD_DEFAULT lets normal HTTP cache headers decide whether cached pages are reused.
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
	}

	@Override
	public void setWebViewTitle(String title) {
		// Empty or null titles are ignored, so the title bar keeps its current text.
		if(StringUtil.isNotNull(title)){
        	if(mTitleBar != null && mTitleBar.mTitleContent != null){
        		mTitleBar.mTitleContent.setText(title);
        	}
        }
	}
}
