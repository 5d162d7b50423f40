/*
 * Shows a fixed title and the version text from Utils.getVersionName prefixed with 版本, and the
 * back button finishes the screen. The start overloads build an explicit intent, optionally
 * carrying extras, which onCreate here does not read.
 */
package com.albevik.o2o.ui.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.albevik.o2o.R;
import com.albevik.o2o.core.base.BaseActivity;
import com.albevik.o2o.utils.Utils;

/**
 * About page: app name and version.
 */
public class AboutMeActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_about_me;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.title)).setText("关于我们");
        ((TextView) findViewById(R.id.version)).setText("版本 " + Utils.getVersionName(getContext()));
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
    }

    public static void start(Context context) {
        // The no-extras overload passes null, so the intent overload adds nothing.
        start(context, null);
    }

    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, AboutMeActivity.class);
        // SINGLE_TOP: a launch while this screen is on top reuses it instead of stacking a second
        // copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }
}
