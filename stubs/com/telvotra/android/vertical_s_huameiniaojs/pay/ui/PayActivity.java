// Stands in for the billing page: says payment is not available here and finishes unpaid (RESULT_CANCELED).
package com.telvotra.android.vertical_s_huameiniaojs.pay.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telvotra.android.vertical_s_huameiniaojs.R;

public class PayActivity extends Activity {

    public static void invoke(Context context, String payType, String refer, int requestCode) {
        ((Activity) context).startActivityForResult(new Intent(context, PayActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tipTv = new TextView(this);
        tipTv.setText(R.string.pay_unavailable);
        tipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(tipTv);
        setResult(RESULT_CANCELED);
    }
}
