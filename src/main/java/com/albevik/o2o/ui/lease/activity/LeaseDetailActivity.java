/*
 * Screen that shows one rental or sale listing as a web page inside AgentWeb, opened through the
 * start helpers with id and type extras. onCreate first requires a login, then sets the title from
 * type and loads the detail URL built from id. The page can call back into the activity through an
 * image-click bridge. Contact opens a phone-entry dialog whose number goes to LeaseImpl, with a
 * progress dialog around the request. Share gets its parameters from ShareHelper and passes them
 * to the inherited openShare.
 */
package com.albevik.o2o.ui.lease.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.just.library.AgentWeb;
import com.albevik.o2o.R;
import com.albevik.o2o.bean.resp.CodeResp;
import com.albevik.o2o.core.base.ShareActivity;
import com.albevik.o2o.core.utils.DensityUtil;
import com.albevik.o2o.core.weiget.DialogMaker;
import com.albevik.o2o.data.ActionExt;
import com.albevik.o2o.data.Api;
import com.albevik.o2o.data.Server;
import com.albevik.o2o.log.Tog;
import com.albevik.o2o.ui.ShareHelper;
import com.albevik.o2o.ui.finded.impl.BaseJavaScriptInterface;
import com.albevik.o2o.ui.lease.impl.LeaseImpl;
import com.albevik.o2o.ui.lease.itf.IBtnCommit;
import com.albevik.o2o.ui.main.activity.ImagePreview2Activity;
import com.albevik.o2o.utils.Toasts;
import com.albevik.o2o.utils.Utils;

import java.util.HashMap;

public class LeaseDetailActivity extends ShareActivity {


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
    @Bind(R.id.btn_share)
    ImageView btnShare;
    /**
     * Created in initWebView, so it stays null when the login check finishes the activity early.
     */
    AgentWeb mAgentWeb;
    /**
     * Both start at 0, so a missing extra keeps 0: start(context) with no extras loads id 0 with
     * the rental title.
     */
    int id;
    int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a login nothing is initialised and the activity closes at once.
        if (!Utils.checkLogin(getActivity())) {
            finish();
            return;
        }
        initViews();
        initWebView();

    }

    private void initViews() {
        btnRight.setVisibility(View.VISIBLE);
        btnShare.setVisibility(View.VISIBLE);
        btnRightTxt.setVisibility(View.GONE);
        id = getIntent().getIntExtra("id", id);
        type = getIntent().getIntExtra("type", type);
        // type 0 shows the rental title; any other value shows the sale title.
        if (type == 0) {
            title.setText("出租详情");
        } else {
            title.setText("出售详情");
        }
    }

    @Override
    protected boolean shareSwitch() {
        return true;
    }

    private void initWebView() {
        // The id replaces the {id} placeholder in the template, so id 42 puts 42 where {id} was;
        // then Api.append() adds its suffix.
        String url = Api.LEASE_DETAIL_URL.replace("{id}", String.valueOf(id)) + Api.append();
        Log.e("webview", url);
        // -1 for both layout params is MATCH_PARENT, so the web view fills webContent.
        mAgentWeb = AgentWeb.with(getActivity())
                .setAgentWebParent(webContent, new RelativeLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setIndicatorColor(getResources().getColor(R.color.colorAccent))
                .createAgentWeb()
                .ready()
                .go(url);
        mAgentWeb.getWebCreator().get().setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        // Registers the bridge for page scripts under the name android. Only callImgClick is
        // overridden, so a callShare from the page still does nothing.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("android", new BaseJavaScriptInterface() {
            @Override
            @JavascriptInterface
            public void callImgClick(String src) {
                super.callImgClick(src);
                // src is prefixed with the server base URL, so the page sends a path relative to
                // that base.
                ImagePreview2Activity.start(getActivity(), Server.getBaseUrl() + src, new int[]{0, 0});
            }

        });
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_lease_detail;
    }

    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, int id, int type) {
        Intent intent = new Intent();
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        start(context, intent);
    }

    @Override
    protected void onPause() {
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();

    }

    @Override
    protected void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mAgentWeb is null here when onCreate finished early for lack of login, because
        // initWebView never ran.
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
    }

    /**
     * Every start overload ends here. SINGLE_TOP reuses the activity when it is already on top
     * instead of stacking a second copy. A null extras starts it with no id or type.
     */
    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, LeaseDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }


    @OnClick({R.id.btn_share, R.id.btn_contact, R.id.btn_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_contact:
                // The dialog supplies the typed phone number; type 0 (rental) is sent to fang as 2
                // and any other type as 1.
                alert((commitView, phone) -> {
                    LeaseImpl.getInstance().fang(phone, id, type == 0 ? 2 : 1, new ActionExt<CodeResp>(getActivity()) {
                        @Override
                        public void onSuccess(CodeResp body) {
                            super.onSuccess(body);
                            // Only status_code 200 counts as success, which also records the Tog
                            // event; any other code shows the server's message.
                            if (body.getStatus_code() == 200) {
                                Toasts.show("感谢留电，别墅租售人员会尽快与您联络");
                                Tog.event(LeaseDetailActivity.this.getContext(), "click_00002");
                            } else {
                                Toasts.show(body.getMessage());
                            }
                        }

                        @Override
                        public void onOver() {
                            super.onOver();
                            DialogMaker.dismissProgressDialog();
                        }

                        // onBegin shows the progress dialog that onOver dismisses.
                        @Override
                        public void onBegin() {
                            super.onBegin();
                            DialogMaker.showProgressDialog(LeaseDetailActivity.this.getContext(), "提交中..", false);
                        }
                    });

                });
                break;
            case R.id.btn_back:
                finish();
                break;

            case R.id.btn_share:
                // ShareHelper is given a handler whose message bundle carries the share parameters
                // under "data" as a serialized HashMap; these go to the inherited openShare, and
                // the handler returns false.
                ShareHelper.getInstance().openShare(getActivity(), 4, id, msg -> {
                    HashMap<String, String> params = (HashMap<String, String>) msg.getData().getSerializable("data");
                    openShare(params);
                    return false;
                });
                break;
            default:
                break;
        }
    }


    /**
     * Builds a fresh dialog on each call. Post reads the phone text as typed, without checking for
     * empty input, passes it to cb with a null view, and then dismisses. Close only dismisses.
     */
    private void alert(IBtnCommit cb) {
        Dialog dialog = new Dialog(getContext(), R.style.dialog_default_style);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_fang_contact2, null);
        View btnClose = view.findViewById(R.id.btn_close);
        EditText et_phone = (EditText) view.findViewById(R.id.et_phone);
        View btnPost = view.findViewById(R.id.btn_post);


        btnClose.setOnClickListener(v -> {
            dialog.dismiss();
        });

        btnPost.setOnClickListener(v -> {
            String mobile = et_phone.getText().toString();
            cb.onClick(null, mobile);
            dialog.dismiss();
        });
        // The dialog width is fixed at 240dp converted to pixels for the current density; its
        // height wraps the content.
        int width = DensityUtil.dip2px(getContext(), 240);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(view, lp);
        dialog.show();
    }


}
