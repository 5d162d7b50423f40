/*
 * Shows a post as a web page and lets the user comment on it. onCreate reads the post id from the
 * intent, builds the comment popup, then loads the post URL into an AgentWeb view whose page title
 * becomes the header text. Page scripts can call a JavaScript object named "android" to open the
 * comment list for this post. The comment button opens a bottom popup with the keyboard. Sending
 * posts the text through FindServiceImpl and reloads the page when the server answers with status
 * 200. Web lifecycle events are forwarded from onPause, onResume and onDestroy.
 */
package com.albevik.o2o.ui.finded.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.just.library.AgentWeb;
import com.just.library.ChromeClientCallbackManager;
import com.albevik.o2o.R;
import com.albevik.o2o.bean.resp.CodeResp;
import com.albevik.o2o.core.base.BaseActivity;
import com.albevik.o2o.core.weiget.DialogMaker;
import com.albevik.o2o.data.ActionExt;
import com.albevik.o2o.data.Api;
import com.albevik.o2o.ui.finded.impl.FindServiceImpl;
import com.albevik.o2o.ui.finded.impl.JavaScriptInterface;
import com.albevik.o2o.utils.Toasts;
import com.albevik.o2o.utils.Utils;

public class PostDetailActivity extends BaseActivity {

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
    private EditText input_edit;
    private TextView send_btn;
    View commentView;
    private PopupWindow popupWindow;
    private InputMethodManager inputManager;
    /**
     * Created in initWebView during onCreate. The lifecycle overrides use it without a null check,
     * so they depend on onCreate having completed.
     */
    AgentWeb mAgentWeb;
    /**
     * Post id read from the "pid" extra. It stays 0 when the extra is absent.
     */
    int pid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field's current value of 0 is the fallback, for example when the activity is
        // launched through start(Context) with no extras.
        pid = getIntent().getIntExtra("pid", pid);
        // Blank until the page reports its title through the received-title callback.
        title.setText("");
        initCommentPop();
        initWebView();
    }


    private void initWebView() {
        // For pid 42, the {pid} placeholder becomes "42" and the result of Api.append() is added
        // at the end.
        String url = Api.POST_DETAIL_URL.replace("{pid}", String.valueOf(pid)) + Api.append();
        Log.e("webview", url);
        mAgentWeb = AgentWeb.with(getActivity())
                .setAgentWebParent(webContent, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setIndicatorColor(getResources().getColor(R.color.colorAccent))
                .setReceivedTitleCallback(new ChromeClientCallbackManager.ReceivedTitleCallback() {
                    @Override
                    public void onReceivedTitle(WebView view, String pageTitle) {
                        title.setText(pageTitle);
                    }
                })
                .createAgentWeb()
                .ready()
                .go(url);
        // Sets the colour on the underlying WebView after it is created, so the area behind the
        // page uses the primary colour.
        mAgentWeb.getWebCreator().get().setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        // Page scripts reach this object as "android". The value they send is parsed with
        // Integer.parseInt, so text that is not a number throws NumberFormatException.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("android", new JavaScriptInterface(new JavaScriptInterface.IScriptCall() {
            @Override
            public void JsCall(final String value) {
                // WebView calls into JavaScript interfaces on a thread other than the main one, so
                // the launch is posted to the UI thread through a view.
                title.post(new Runnable() {
                    @Override
                    public void run() {
                        SQCommentListActivity.start(getContext(), pid, Integer.parseInt(value));
                    }
                });
            }
        }));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_post_detail;
    }


    /**
     * Reached through the ViewBinder's debounced listeners for both ids.
     */
    @OnClick({R.id.btn_comment_post, R.id.btn_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_comment_post:
                showCommentPop();
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }


    /**
     * Built once in onCreate and reused on every open.
     */
    private void initCommentPop() {
        inputManager = (InputMethodManager) getContext().getSystemService(INPUT_METHOD_SERVICE);
        commentView = getLayoutInflater().inflate(R.layout.layout_comment_pop, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The popup takes its size from these params, so it spans the full width with its height
        // wrapping the content, and it is anchored to the bottom.
        params.gravity = Gravity.BOTTOM;
        commentView.setLayoutParams(params);
        input_edit = (EditText) commentView.findViewById(R.id.input_edit);
        send_btn = (TextView) commentView.findViewById(R.id.send_btn);
        send_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pushComment();
            }
        });
        popupWindow = new PopupWindow(commentView, params.width, params.height);
        // A non-null background lets touches outside the popup close it. Transparent keeps the
        // look of the layout's own background.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        // Focusable so the EditText inside the popup can take keyboard input.
        popupWindow.setFocusable(true);
    }

    private void pushComment() {
        // Input that is empty after trimming is ignored and nothing is sent. Otherwise the
        // untrimmed text is posted.
        if (!Utils.isEmpty(input_edit.getText().toString().trim())) {
            String content = input_edit.getText().toString();
            // Sends the post id as a string, "0" as the second argument, and the comment text.
            FindServiceImpl.getInstance().sqPushComment(String.valueOf(pid), "0", content, new ActionExt<CodeResp>(getActivity()) {
                @Override
                public void onBegin() {
                    super.onBegin();
                    DialogMaker.showProgressDialog(PostDetailActivity.this.getContext(), "评论中..", false);
                }

                @Override
                public void onOver() {
                    super.onOver();
                    DialogMaker.dismissProgressDialog();
                    dismissInput(input_edit);
                }

                @Override
                public void onSuccess(CodeResp body) {
                    super.onSuccess(body);
                    // Only status_code 200 counts as success. It clears the input and reloads the
                    // page so it can show the new comment. Any other code shows the server's
                    // message as a toast and keeps the typed text.
                    if (body.getStatus_code() == 200) {
                        input_edit.setText("");
                        if (mAgentWeb != null) {
                            mAgentWeb.getWebCreator().get().reload();
                        }
                    } else Toasts.show(body.getMessage());
                }

            });
        }
    }

    private void showCommentPop() {
        // Opening is skipped while the popup is already showing, so the keyboard is not toggled a
        // second time.
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(title, Gravity.BOTTOM, 0, 0);
            // Toggling the soft keyboard brings it up together with the newly shown popup.
            inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void dismissInput(View view) {
        // Does nothing if the popup is already closed.
        if (popupWindow.isShowing()) {
            // Hidden before the dismiss, which detaches the view and clears its window token.
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            popupWindow.dismiss();
        }
    }

    @Override
    protected void onPause() {
        // The WebView is paused before the activity's own pause work.
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();

    }

    @Override
    protected void onResume() {
        // The WebView is resumed before the base class resume.
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is torn down only after the base class's onDestroy has run.
        mAgentWeb.getWebLifeCycle().onDestroy();
    }

    public static void start(Context context) {
        start(context, null);
    }

    /**
     * Puts pid into a bare intent so that the extras overload copies it onto the real launch
     * intent.
     */
    public static void start(Context context, int pid) {
        Intent intent = new Intent();
        intent.putExtra("pid", pid);
        start(context, intent);
    }

    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, PostDetailActivity.class);
        // If this activity is already on top, SINGLE_TOP delivers the start to that instance
        // instead of creating a new one. onCreate does not run again, so pid is not read again.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }
}
