/*
 * Shows a service's detail page in an embedded web view and turns button presses into an order.
 * onCreate reads the id, type, title, category and time flag from the intent, relabels the bottom
 * buttons by type and loads the detail URL, all only when the login check passes. Pressing btn1
 * fills the shared ServiceBean by type and either opens CreateOrderActivity at once or first calls
 * the page's get_freight script, whose reply comes back through JsCall and then opens the order.
 * Page progress reaching 100 unlocks btn1, and the web view follows the activity's pause, resume
 * and destroy.
 */
package com.albevik.o2o.ui.service.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.just.library.AgentWeb;
import com.albevik.o2o.R;
import com.albevik.o2o.bean.ServiceBean;
import com.albevik.o2o.core.base.ShareActivity;
import com.albevik.o2o.data.Api;
import com.albevik.o2o.data.Server;
import com.albevik.o2o.ui.ShareHelper;
import com.albevik.o2o.ui.finded.impl.JavaScriptInterface;
import com.albevik.o2o.ui.main.activity.ImagePreview2Activity;
import com.albevik.o2o.ui.order.activity.CreateOrderActivity;
import com.albevik.o2o.utils.Toasts;
import com.albevik.o2o.utils.Utils;

import java.util.HashMap;

public class ServiceDetailActivity extends ShareActivity {
    @Bind(R.id.btn_back)
    RelativeLayout btnBack;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.btn_right_txt)
    TextView btnRightTxt;
    @Bind(R.id.btn_right)
    RelativeLayout btnRight;
    @Bind(R.id.web_content)
    RelativeLayout webContent;
    @Bind(R.id.btn_1)
    TextView btn1;
    @Bind(R.id.btn_2)
    TextView btn2;
    @Bind(R.id.btn_share)
    ImageView btnShare;

    /**
     * Service id from the intent; it goes into the detail URL and the share call and is 0 when the
     * extra is absent.
     */
    int id;
    /**
     * Picks the button labels and the order flow. Types 1, 3, 4 and 5 each have a branch; any
     * other value keeps the layout's labels, and btn1 then does nothing after loading.
     */
    int type;
    String title2;
    AgentWeb mAgentWeb;
    /**
     * Decimal string taken from the page's get_freight reply; it becomes 0.00 when that part of
     * the reply is empty.
     */
    String price;

    /**
     * Set once page progress reports 100 and never reset. btn1 refuses to start an order until
     * then.
     */
    boolean webViewLoaded = false;

    int cate_id;

    boolean is_ptime;

    /**
     * One bean per activity, changed by each button press and handed whole to the order screen.
     * Flags that one press sets carry into the next press unless it overwrites them.
     */
    ServiceBean serviceBean = new ServiceBean();

    String freight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Utils.checkLogin(getActivity())) {
            btnRight.setVisibility(View.VISIBLE);
            btnShare.setVisibility(View.VISIBLE);
            btnRightTxt.setVisibility(View.GONE);
            id = getIntent().getIntExtra("id", id);
            // The type extra must be a numeric string. The start overloads put it as a String; the
            // overload that takes only a context puts none, and type stays 0.
            if (getIntent().hasExtra("type")) type = Integer.parseInt(getIntent().getStringExtra("type"));
            title2 = getIntent().getStringExtra("title");
            // -1 marks that no category extra was given.
            cate_id = getIntent().getIntExtra("cate_id", -1);
            is_ptime = getIntent().getBooleanExtra("is_ptime", true);
            if (is_ptime) {
                serviceBean.setServiceTimeEnable(true);
            } else {
                serviceBean.setServiceTimeEnable(false);
            }
            // Types 1, 3 and 4 hide btn2 and relabel btn1; type 5 keeps both buttons and relabels
            // both.
            if (type == 3) {
                btn2.setVisibility(View.GONE);
                btn1.setText("立即支付");
            } else if (type == 1) {
                btn2.setVisibility(View.GONE);
                btn1.setText("立即预约");
            } else if (type == 5) {
                btn1.setText("单次预约");
                btn2.setText("周期预约");
            } else if (type == 4) {
                btn2.setVisibility(View.GONE);
                btn1.setText("预约面试");
            }
            title.setText(title2);
            initWebView();
            // The service id goes into the bean only when a category was given. cate_id itself is
            // always stored, as "-1" when it is absent.
            if (cate_id != -1) {
                serviceBean.setId(String.valueOf(id));
            }
            serviceBean.setCate_id(String.valueOf(cate_id));
        }
    }

    @Override
    protected boolean shareSwitch() {
        return true;
    }

    private void initWebView() {
        // {id} in the URL template becomes the service id, and the string from Api.append is added
        // at the end.
        String url = Api.SERVICE_DETAIL_URL.replace("{id}", String.valueOf(id)) + Api.append();
        Log.e("webview", url);
        // The web view fills webContent; -1 for width and height means match_parent.
        mAgentWeb = AgentWeb.with(getActivity())
                .setAgentWebParent(webContent, new RelativeLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setIndicatorColor(getResources().getColor(R.color.colorAccent))
                .setWebChromeClient(new WebChromeClient(){
                    public void onProgressChanged(WebView view, int newProgress) {
                        super.onProgressChanged(view, newProgress);
                        if (newProgress == 100) {
                            webViewLoaded = true;
                        }
                    }
                })
                .createAgentWeb()
                .ready()
                .go(url);
        mAgentWeb.getWebCreator().get().setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        // The wrapper is exposed to page scripts under the name android. JsCall receives the
        // freight reply, and callImgClick also opens the tapped image in a preview.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("android", new JavaScriptInterface(new JavaScriptInterface.IScriptCall() {
            @Override
            public void JsCall(String result) {
                // The reply has the form price#freight. Limit -1 keeps a trailing empty part, so
                // "12.50#" gives price "12.50" and freight "", which then becomes "0.00". Without
                // the limit, split would return one element.
                price = result.split("#", -1)[0];
                freight = result.split("#", -1)[1];
                if (Utils.isEmpty(freight)) {
                    freight = "0.00";
                }
                if (Utils.isEmpty(price)) {
                    price = "0.00";
                }
                // Only empty text is defaulted, so any non-empty part must be numeric for
                // parseDouble.
                serviceBean.setPrice(Double.parseDouble(price));
                serviceBean.setFreight(Double.parseDouble(freight));
                // The order screen opens only after price and freight are in the bean. This is why
                // types 3 and 5 go through the script instead of calling gotoNextPager directly.
                gotoNextPager();
            }
        }) {
            @JavascriptInterface
            public void callImgClick(String src) {
                super.callImgClick(src);
                // The image src is taken as relative and prefixed with the server's base URL.
                ImagePreview2Activity.start(ServiceDetailActivity.this.getActivity(), Server.getBaseUrl() + src, new int[]{0, 0});
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_service_detail;
    }

    @OnClick({R.id.btn_back, R.id.btn_1, R.id.btn_2, R.id.btn_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_1:
                // btn1 waits for the page because types 3 and 5 call a script on it.
                if (!webViewLoaded) {
                    Toasts.show("数据加载中..");
                } else {
                    callGoCreateOrder();
                }
                break;
            case R.id.btn_2:
                // btn2 opens the order at once with bean type 3 and does not ask the page for
                // freight. Price and freight keep whatever an earlier reply put in the bean.
                serviceBean.setPay(false);
                serviceBean.setNum(false);
                serviceBean.setTime(false);
                serviceBean.setName(title2);
                serviceBean.setType(3);
                gotoNextPager();
                break;
            case R.id.btn_share:
                // The share passes 1 and the service id. Share messages reach handleShareMessage
                // through ShareMessageCallbackAlt.
                ShareHelper.getInstance().openShare(getActivity(), 1, id, ShareMessageCallbackAlt.create(this));
                break;
        }
    }

    /**
     * Each branch sets the pay, num and time flags and the name. Types 1 and 4 open the order at
     * once, while 3 and 5 wait for JsCall. For example, type 5 sets pay true, num false, time true
     * and bean type 2. Types 1 and 3 leave the bean's type unchanged.
     */
    private void callGoCreateOrder() {
        if (type == 1) {
            serviceBean.setPay(false);
            serviceBean.setNum(true);
            serviceBean.setTime(false);
            serviceBean.setName(title2 + "-预约");
            gotoNextPager();
        } else if (type == 3) {
            serviceBean.setPay(true);
            serviceBean.setNum(true);
            serviceBean.setTime(false);
            serviceBean.setName(title2);
            mAgentWeb.getJsEntraceAccess().quickCallJs("get_freight");
        } else if (type == 4) {
            serviceBean.setPay(false);
            serviceBean.setNum(false);
            serviceBean.setTime(false);
            serviceBean.setName(title2);
            serviceBean.setType(1);
            gotoNextPager();
        } else if (type == 5) {
            serviceBean.setPay(true);
            serviceBean.setNum(false);
            serviceBean.setTime(true);
            serviceBean.setName(title2);
            serviceBean.setType(2);
            mAgentWeb.getJsEntraceAccess().quickCallJs("get_freight");
        }
    }

    private void gotoNextPager() {
        Intent intent = new Intent();
        // A fresh intent each time carries the bean in its current state under "data".
        intent.putExtra("data", serviceBean);
        CreateOrderActivity.start(getContext(), intent);
    }

    @Override
    protected void onPause() {
        // The web view is paused before super and resumed before super; it exists only after a
        // passed login check.
        if (mAgentWeb != null) mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (mAgentWeb != null) mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // super runs first and the web view is destroyed after it; mAgentWeb is null when the
        // login check failed.
        super.onDestroy();
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
    }

    /**
     * Expects a serializable map under "data" in the message bundle and passes it to openShare.
     * Returning false tells the Handler to run its own handleMessage as well.
     */
    final boolean handleShareMessage(Message msg) {
        final HashMap<String, String> params = (HashMap) msg.getData().getSerializable("data");
        openShare(params);
        return false;
    }


    /**
     * With no extras, id and type stay 0, the title is null, cate_id is -1 and is_ptime is true,
     * so the buttons keep the layout's labels.
     */
    public static void start(Context context) {
        start(context, null);
    }

    /**
     * is_ptime is not put here, so onCreate reads its default of true.
     */
    public static void start(Context context, int id, String type, String title, int cate_id) {
        Intent intent = new Intent();
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        intent.putExtra("cate_id", cate_id);
        start(context, intent);
    }

    public static void start(Context context, int id, String type, String title, int cate_id, boolean is_ptime) {
        Intent intent = new Intent();
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        intent.putExtra("cate_id", cate_id);
        intent.putExtra("is_ptime", is_ptime);
        start(context, intent);
    }

    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, ServiceDetailActivity.class);
        // If an instance is already in the task, the activities above it are cleared and that
        // instance is reused. onCreate then does not run again, so the page keeps its old id.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }
}
