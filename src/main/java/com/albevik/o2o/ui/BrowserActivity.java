/*
 * Shows a web page in an AgentWeb view inside webviewContent, with a title taken from the intent
 * and a back button that calls finish. onCreate reads the "url" and "title" extras before it
 * builds the web view, because initWebView loads this.url. Page scripts can call callShare, which
 * passes a platform code to ShareHelper; the helper's callback hands the "data" map to the
 * inherited openShare. Key, pause and resume events are forwarded to AgentWeb, and the start
 * methods build the launching intent.
 */
package com.albevik.o2o.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.just.library.AgentWeb;
import com.albevik.o2o.R;
import com.albevik.o2o.core.base.ShareActivity;
import com.albevik.o2o.ui.finded.impl.BaseJavaScriptInterface;
import com.albevik.o2o.utils.Utils;

import java.util.HashMap;

public class BrowserActivity extends ShareActivity {

    @Bind(R.id.btn_back)
    RelativeLayout btnBack;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.webview_content)
    RelativeLayout webviewContent;

    private String url;
    private AgentWeb mAgentWeb;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseIntent();
        initWebView();
    }

    @Override
    protected boolean shareSwitch() {
        return true;
    }

    private void parseIntent() {
        this.url = getIntent().getStringExtra("url");
        String str = getIntent().getStringExtra("title");
        // A missing or empty title extra keeps whatever text the layout gives the title view.
        if(!Utils.isEmpty(str)) {
            title.setText(str);
        }
    }

    private void initWebView() {
        // The -1, -1 values are MATCH_PARENT for width and height, so the web view fills
        // webviewContent.
        mAgentWeb = AgentWeb.with(getActivity())
                .setAgentWebParent(webviewContent, new RelativeLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setIndicatorColor(getResources().getColor(R.color.colorAccent))
                .createAgentWeb()
                .ready()
                .go(this.url);
        mAgentWeb.getWebCreator().get().setBackgroundColor(getResources().getColor(R.color.colorPrimary));

        mAgentWeb.getJsInterfaceHolder()
                .addJavaObject("android", new BaseJavaScriptInterface() {
                    @Override
                    @JavascriptInterface
                    public void callShare(String type) {
                        Log.i("aaaaaaa", "aaaaaaaa" + type);
                        // Type "2" selects platform "WX"; every other type, for example "1",
                        // selects "WXC".
                        String platform = "WXC";
                        if (type.equals("2")) {
                            platform = "WX";
                        }

                        // The callback expects the message bundle to carry a HashMap under "data",
                        // which it passes to ShareActivity's openShare. Returning false reports
                        // the message as not handled.
                        ShareHelper.getInstance().openShare(BrowserActivity.this.getActivity(), 0, -1, platform, new Handler.Callback() {
                            @Override
                            public boolean handleMessage(Message msg) {
                                HashMap<String, String> stringHashMap = (HashMap<String, String>) msg.getData().getSerializable("data");
                                BrowserActivity.this.openShare(stringHashMap);
                                return false;
                            }
                        });
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb sees the key first; the activity handles it only when AgentWeb returns false.
        return this.mAgentWeb.handleKeyEvent(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // The web view is paused before the activity's own onPause runs; onResume likewise resumes
        // it before calling super.
        if (this.mAgentWeb != null) {
            this.mAgentWeb.getWebLifeCycle().onPause();
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        if (this.mAgentWeb != null) {
            this.mAgentWeb.getWebLifeCycle().onResume();
        }

        super.onResume();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_browser;
    }


    /**
     * Sends only the url, so the title view keeps its default text.
     */
    public static void start(Context context, String url) {
        Intent extras = new Intent();
        extras.putExtra("url", url);
        start(context, extras);
    }

    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, BrowserActivity.class);
        // With SINGLE_TOP, an instance already on top of the task receives the intent instead of a
        // new one being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @OnClick(R.id.btn_back)
    public void onClick() {
        finish();
    }

}
