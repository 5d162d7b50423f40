/*
 * Reads one string resource, shows it as the phone number and opens the dialler with it on tap;
 * start launches the screen as a single-top explicit intent with optional extras.
 */
package com.albevik.o2o.ui.user.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.albevik.o2o.R;
import com.albevik.o2o.core.base.BaseActivity;

/**
 * Customer service: shows the hotline; a tap opens the dialler with it.
 */
public class CallCenterActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_call_center;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The kefu string resource feeds both the shown text and the tel: URI, so changing it
        // changes both.
        String kefu = getResources().getString(R.string.kefu);
        ((TextView) findViewById(R.id.title)).setText("客服中心");
        ((TextView) findViewById(R.id.phone)).setText(kefu);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        // ACTION_DIAL only opens the dialler with the number filled in; the user still places the
        // call, so no call permission is needed.
        findViewById(R.id.btn_call).setOnClickListener(v ->
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + kefu))));
    }

    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, CallCenterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Extras are copied only when given; the no-extras overload passes null.
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }
}
