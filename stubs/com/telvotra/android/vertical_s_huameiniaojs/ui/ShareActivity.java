// Stands in for the social share page: hands the live's share text to Android's ACTION_SEND chooser and finishes.
package com.telvotra.android.vertical_s_huameiniaojs.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.telvotra.android.vertical_s_huameiniaojs.R;
import com.waqu.android.framework.store.model.Live;

public class ShareActivity extends Activity {

    public static void invoke(Context context, Live live, String refer, String source, int shareType) {
        context.startActivity(new Intent(context, ShareActivity.class).putExtra("live", live));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Live live = (Live) getIntent().getSerializableExtra("live");
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, getString(R.string.live_share_text, live.anchor == null ? "" : live.anchor.nickName, live.lsid));
        startActivity(Intent.createChooser(send, getString(R.string.live_share)));
        finish();
    }
}
