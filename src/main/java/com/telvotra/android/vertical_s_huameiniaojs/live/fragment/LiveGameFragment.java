/*
 * Shows a web game page over the live room, built from a type and a URL. getInstance stores both
 * in the argument Bundle so they survive re-creation. onCreateView binds the title, share button,
 * progress bar and web view, then loads the URL. Confirming the share dialog sends the share text
 * and link as a live group message, then calls the page's JavaScript callback if one is named.
 * reStartAvLive opens the login screen with the current live and the stored type.
 */
package com.telvotra.android.vertical_s_huameiniaojs.live.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvotra.android.vertical_s_huameiniaojs.R;
import com.telvotra.android.vertical_s_huameiniaojs.live.dialog.CustomShareDialog;
import com.telvotra.android.vertical_s_huameiniaojs.live.txy.AvLiveActivity;
import com.telvotra.android.vertical_s_huameiniaojs.ui.LoginControllerActivity;
import com.telvotra.android.vertical_s_huameiniaojs.ui.extendviews.CommonWebView;
import com.waqu.android.framework.utils.StringUtil;

/**
 * 直播间里的游戏页
 */
public class LiveGameFragment extends BaseWebViewFragment implements View.OnClickListener {

    private TextView mTitleTv;
    private View mShareBtn;
    private String mType;

    public static LiveGameFragment getInstance(String type, String url) {
        LiveGameFragment fragment = new LiveGameFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.layer_live_game_view, container, false);
        mTitleTv = (TextView) mRootView.findViewById(R.id.tv_game_title);
        mShareBtn = mRootView.findViewById(R.id.btn_game_share);
        mPBar = (ProgressBar) mRootView.findViewById(R.id.pb_game);
        mWebView = (CommonWebView) mRootView.findViewById(R.id.wv_game);
        mShareBtn.setOnClickListener(this);
        mType = getArguments().getString("type");
        // This is set before the first load so the flag is already in force for the first page.
        mIsShouldLoginOverrideUrl = true;
        reLoad(getArguments().getString("url"));
        return mRootView;
    }

    @Override
    public void setWebViewTitle(String title) {
        mTitleTv.setText(title);
    }

    @Override
    protected void showShareButton() {
        mShareBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void reStartAvLive() {
        // This requires the host activity to be an AvLiveActivity, since the cast fails otherwise.
        // The request code is 0.
        LoginControllerActivity.invoke(mActivity, 0, mActivity.getRefer(), ((AvLiveActivity) mActivity).getLive(),
                getString(R.string.login_tip_attention_anchor), mType);
    }

    @Override
    public void onClick(View v) {
        // Reads mShareContent, which must be set whenever the share button is visible; the button
        // is only shown through showShareButton.
        CustomShareDialog dialog = new CustomShareDialog(mActivity);
        dialog.setShareTitle(mShareContent.shareTitle);
        dialog.setShareContent(mShareContent.shareDesc);
        dialog.setSharePic(mShareContent.shareIcon);
        dialog.setPositiveBtnClickListener(new CustomShareDialog.OnDialogClickListener() {
            @Override
            public void onClick(DialogInterface dialog, String content) {
                ((AvLiveActivity) mActivity).getLiveInputHelper().sendGroupMessage(content + " " + mShareContent.shareUrl, null);
                if (StringUtil.isNotNull(mShareContent.shareCallback)) {
                    // For a callback named "onShared", this runs "javascript:onShared()" in the
                    // page.
                    mWebView.loadUrl("javascript:" + mShareContent.shareCallback + "()");
                }
            }
        });
        dialog.create().show();
    }
}
