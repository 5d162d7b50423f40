/*
 * Shows one activity's detail page in an embedded web view and lets a logged-in user join it,
 * comment on it and share it. onCreate ends at once when the user is not logged in. Otherwise it
 * reads the id and title from the intent, then builds the header, the comment popup and the web
 * view, in that order. The string id feeds the page URL, the join and comment requests, the share
 * call and the comment-list launch. Page script calls back through a JavaScript object named
 * "android". The lifecycle callbacks pass on to the web view only once it exists.
 */
package com.albevik.o2o.ui.finded.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.just.library.AgentWeb;
import com.albevik.o2o.R;
import com.albevik.o2o.bean.resp.CodeResp;
import com.albevik.o2o.core.base.ShareActivity;
import com.albevik.o2o.core.weiget.DialogMaker;
import com.albevik.o2o.data.ActionExt;
import com.albevik.o2o.data.Api;
import com.albevik.o2o.data.Server;
import com.albevik.o2o.log.Tog;
import com.albevik.o2o.ui.ShareHelper;
import com.albevik.o2o.ui.finded.impl.FindServiceImpl;
import com.albevik.o2o.ui.finded.impl.JavaScriptInterface;
import com.albevik.o2o.ui.main.activity.ImagePreview2Activity;
import com.albevik.o2o.utils.Toasts;
import com.albevik.o2o.utils.Utils;

import java.util.HashMap;

public class ActDetailActivity extends ShareActivity {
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
    /**
     * Stays null when onCreate finishes early for a logged-out user, which is why every lifecycle
     * override checks it first.
     */
    AgentWeb mAgentWeb;

    @Bind(R.id.btn_join)
    TextView btnJoin;
    @Bind(R.id.btn_comment)
    TextView btnComment;
    @Bind(R.id.btn_share)
    ImageView btnShare;


    /**
     * Held as a string because it goes straight into the URL and the requests; the share click and
     * startCommentList parse it with Integer.parseInt, which throws NumberFormatException on a
     * non-numeric value.
     */
    String aid;
    String mtitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning here skips all setup, so mAgentWeb, popupWindow and inputManager stay null for
        // the rest of this instance.
        if (!Utils.checkLogin(getActivity())) {
            finish();
            return;
        }
        // Has to run first, because initViews reads mtitle and initWebView reads aid.
        parseIntent();
        initViews();
        initCommentPop();
        initWebView();
    }

    private void initViews() {
        btnRight.setVisibility(View.VISIBLE);
        btnShare.setVisibility(View.VISIBLE);
        btnRightTxt.setVisibility(View.GONE);
        title.setText(mtitle);
    }

    private void parseIntent() {
        aid = getIntent().getStringExtra("aid");
        mtitle = getIntent().getStringExtra("title");
    }

    @Override
    protected boolean shareSwitch() {
        return true;
    }

    private void initWebView() {
        // For a template ending in "/act/{aid}" and an aid of "42", the URL becomes ".../act/42"
        // followed by whatever Api.append() returns; a null aid makes String.replace throw
        // NullPointerException.
        String url = Api.ACT_DETAIL_URL.replace("{aid}", aid) + Api.append();
        Log.e("webview", url);
        // The web view fills webContent and shows a progress bar in the accent colour; the title
        // callback is empty, so the header keeps the title passed in the intent.
        mAgentWeb = AgentWeb.with(getActivity())
                .setAgentWebParent(webContent, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setIndicatorColor(getResources().getColor(R.color.colorAccent))
                .setReceivedTitleCallback((webview, title) -> {
                })
                .createAgentWeb()
                .ready()
                .go(url);

        mAgentWeb.getWebCreator().get().setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        // Page script calls back with an id to open the comment list, and on image taps to preview them
        mAgentWeb.getJsInterfaceHolder().addJavaObject("android", new JavaScriptInterface(id -> {
            // WebView calls JavaScript interface methods on a background thread, so posting
            // through the title view runs startCommentList on the main thread.
            title.post(() -> startCommentList(id));
        }) {
            @JavascriptInterface
            @Override
            public void callImgClick(String src) {
                super.callImgClick(src);
                // src is taken as a path on the app server; "/img/a.jpg" becomes the base URL
                // followed by "/img/a.jpg".
                ImagePreview2Activity.start(ActDetailActivity.this.getActivity(), Server.getBaseUrl() + src, new int[]{0,0});
            }
        });
    }

    final void startCommentList(String id) {
        // Both the activity id and the id from the page script are parsed as ints here.
        ACTCommentListActivity.start(getContext(), Integer.parseInt(aid), Integer.parseInt(id));
    }

    private InputMethodManager inputManager;
    View commentView;
    private EditText input_edit;
    private TextView send_btn;
    private PopupWindow popupWindow;

    private void initCommentPop() {
        this.inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        this.commentView = getLayoutInflater().inflate(R.layout.layout_comment_pop, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        this.commentView.setLayoutParams(layoutParams);
        input_edit = (EditText) this.commentView.findViewById(R.id.input_edit);
        send_btn = (TextView) this.commentView.findViewById(R.id.send_btn);
        this.send_btn.setOnClickListener(v -> pushComment());
        // The popup takes MATCH_PARENT and WRAP_CONTENT straight from the layout params, so it
        // spans the screen width and only its content's height.
        this.popupWindow = new PopupWindow(this.commentView, layoutParams.width, layoutParams.height);
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With a transparent background, touchable outside and focusable set, a tap outside closes
        // the popup and the EditText can take keyboard input.
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setFocusable(true);
    }

    private void pushComment() {
        String txt = input_edit.getText().toString();
        // Empty text sends no request and leaves the popup and keyboard open.
        if (!Utils.isEmpty(txt)) {
            FindServiceImpl.getInstance().pushComment(aid, "0", txt, new ActionExt<CodeResp>(getActivity()) {
                @Override
                public void onBegin() {
                    super.onBegin();
                    DialogMaker.showProgressDialog(ActDetailActivity.this.getContext(), "Loading", false);
                }

                @Override
                public void onSuccess(CodeResp body) {
                    super.onSuccess(body);
                    // Only status 200 clears the input and shows the success toast; any other code
                    // keeps the typed text, while onOver still closes the popup.
                    if (body.getStatus_code() == 200) {
                        input_edit.setText("");
                        Toasts.show("评论成功");
                    }
                }

                @Override
                public void onOver() {
                    super.onOver();
                    DialogMaker.dismissProgressDialog();
                    dismissInput(commentView);
                }
            });
        }
    }


    private void showCommentPop() {
        if (popupWindow != null) {
            // toggleSoftInput flips the keyboard state, so this guard keeps a second tap from
            // hiding the keyboard the first tap opened.
            if (!popupWindow.isShowing()) {
                popupWindow.showAtLocation(title, Gravity.BOTTOM, 0, 0);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private void dismissInput(View v) {
        // Does nothing when the popup is already closed, for example after an outside tap before
        // the request ended.
        if (popupWindow.isShowing()) {
            // Hidden before the dismiss, which detaches the view and clears its window token.
            this.inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            popupWindow.dismiss();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_act_detail;
    }

    /**
     * Puts the id and title under the keys that parseIntent reads, then hands off to the Intent
     * overload.
     */
    public static void start(Context context, String aid, String title) {
        Intent ex = new Intent();
        ex.putExtra("aid", aid);
        ex.putExtra("title", title);
        start(context, ex);
    }


    @Override
    protected void onPause() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
    }

    @Override

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mAgentWeb != null) {
            // Lets a file chooser opened by the page deliver its result before the base class sees
            // it.
            mAgentWeb.uploadFileResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public static void start(Context context, Intent ex) {
        Intent intent = new Intent();
        intent.setClass(context, ActDetailActivity.class);
        // With SINGLE_TOP, starting this screen while it is already on top reuses that instance
        // instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (ex != null)
            intent.putExtras(ex);
        context.startActivity(intent);
    }

    @OnClick({R.id.btn_join, R.id.btn_comment, R.id.btn_back, R.id.btn_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_join:
                joinAct();
                break;
            case R.id.btn_comment:
                showCommentPop();
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_share:
                // Passes type 3 and the numeric id; handleShareMessage receives the share data
                // that comes back.
                ShareHelper.getInstance().openShare(getActivity(), 3, Integer.parseInt(aid), this::handleShareMessage);
                break;
        }
    }

    final boolean handleShareMessage(Message msg) {
        // Expects a serializable HashMap stored under the key "data" in the message bundle and
        // passes it to the base class's openShare.
        HashMap<String, String> data = (HashMap<String, String>) msg.getData().getSerializable("data");
        openShare(data);
        return false;
    }

    private void joinAct() {
        FindServiceImpl.getInstance().actJoin(aid, new ActionExt<CodeResp>(getActivity()) {
            @Override
            public void onSuccess(CodeResp body) {
                super.onSuccess(body);
                // On 200 the join button is locked with the joined label and a tracking event is
                // logged; otherwise the server's message is shown and the button stays enabled so
                // the user can try again.
                if (body.getStatus_code() == 200) {
                    btnJoin.setText("已报名参加");
                    btnJoin.setEnabled(false);
                    Toasts.show("报名成功");
                    Tog.event(ActDetailActivity.this.getContext(), "click_00003");
                } else {
                    Toasts.show(body.getMessage());
                }
            }

            @Override
            public void onBegin() {
                super.onBegin();
                DialogMaker.showProgressDialog(ActDetailActivity.this.getContext(), "报名中..", false);
            }

            @Override
            public void onOver() {
                super.onOver();
                DialogMaker.dismissProgressDialog();
            }
        });
    }
}
