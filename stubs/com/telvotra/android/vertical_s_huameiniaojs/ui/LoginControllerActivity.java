// Stands in for the sign-in service: a plain page that signs a local user (the name typed) into Session, RESULT_OK.
package com.telvotra.android.vertical_s_huameiniaojs.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.waqu.android.framework.session.Session;
import com.waqu.android.framework.store.model.Live;
import com.waqu.android.framework.store.model.UserInfo;

import java.util.UUID;

public class LoginControllerActivity extends Activity implements View.OnClickListener {

    private EditText mNameEt;

    public static void invoke(BaseActivity activity, int requestCode, String refer, String tip, String source) {
        Intent intent = new Intent(activity, LoginControllerActivity.class);
        intent.putExtra("tip", tip);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void invoke(Context context, int requestCode, String refer, Live live, String tip, String source) {
        invoke((BaseActivity) context, requestCode, refer, tip, source);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView tipTv = new TextView(this);
        tipTv.setText(getIntent().getStringExtra("tip"));
        mNameEt = new EditText(this);
        mNameEt.setHint("昵称");
        Button loginBtn = new Button(this);
        loginBtn.setText("登录");
        loginBtn.setOnClickListener(this);
        layout.addView(tipTv);
        layout.addView(mNameEt);
        layout.addView(loginBtn);
        setContentView(layout);
    }

    @Override
    public void onClick(View v) {
        UserInfo userInfo = new UserInfo();
        userInfo.uid = userInfo.nickName = mNameEt.getText().toString();
        userInfo.token = UUID.randomUUID().toString();
        Session.getInstance().login(userInfo);
        setResult(RESULT_OK);
        finish();
    }
}
