/*
 * Opens a JavaScript-enabled WebView that loads either the address passed by the caller or the
 * configured server base URL, with a back button that finishes the screen; start builds the
 * explicit launch intent.
 */
package com.albevik.o2o.test.xwalk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.albevik.o2o.R;
import com.albevik.o2o.core.base.BaseActivity;
import com.albevik.o2o.data.Server;
import com.albevik.o2o.utils.Utils;

/**
 * Web view trial screen: the page in the "url" extra, else the server's base page.
 */
public class XwalkActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_xwalk;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        ((TextView) findViewById(R.id.title)).setText("Web");
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        WebView webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes followed links load inside this view instead of being handed
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        // When Utils.isEmpty judges the url extra empty, the base URL is loaded; its first use
        // reads o2o.properties and throws IllegalStateException if that fails.
        webView.loadUrl(Utils.isEmpty(url) ? Server.getBaseUrl() : url);
    }

    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, XwalkActivity.class);
        // SINGLE_TOP: a launch while this screen is on top reuses it instead of stacking another
        // copy; extras, when given, are copied in.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }
}
