// Stands in for the phone binding page: saves the phone number typed in as the signed-in user's bindMobile.
package com.telvotra.android.vertical_s_huameiniaojs.pgc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.telvotra.android.vertical_s_huameiniaojs.R;
import com.waqu.android.framework.session.Session;
import com.waqu.android.framework.store.model.UserInfo;

public class PgcUserIdentiActivity extends Activity {

    public static final int USER_SETTING_IDENTIFICATION = 1;

    public static void invoke(int type, Context context) {
        context.startActivity(new Intent(context, PgcUserIdentiActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        final EditText phoneEt = new EditText(this);
        phoneEt.setHint(R.string.bind_phone_hint);
        Button bindBtn = new Button(this);
        bindBtn.setText(R.string.bind_phone);
        bindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfo userInfo = Session.getInstance().getCurUserInfo();
                userInfo.bindMobile = phoneEt.getText().toString().trim();
                Session.getInstance().login(userInfo);
                setResult(RESULT_OK);
                finish();
            }
        });
        layout.addView(phoneEt, new LinearLayout.LayoutParams(0, -2, 1));
        layout.addView(bindBtn);
        setContentView(layout);
    }
}
