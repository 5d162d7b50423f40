/*
 * Lets a user send free-text feedback. onCreate sets the title only when Utils.checkLogin accepts
 * the activity. The submit click trims the text and rejects an empty entry with a toast; otherwise
 * it sends the text through OtherImpl. A progress dialog is shown for the length of the request,
 * and the screen closes when the server reports status 200.
 */
package com.albevik.o2o.ui.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.albevik.o2o.R;
import com.albevik.o2o.bean.resp.CodeResp;
import com.albevik.o2o.core.base.BaseActivity;
import com.albevik.o2o.core.weiget.DialogMaker;
import com.albevik.o2o.data.ActionExt;
import com.albevik.o2o.ui.user.impl.OtherImpl;
import com.albevik.o2o.utils.Toasts;
import com.albevik.o2o.utils.Utils;

public class FeedbackActivity extends BaseActivity {


    @Bind(R.id.btn_back)
    RelativeLayout btnBack;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.btn_right_txt)
    TextView btnRightTxt;
    @Bind(R.id.btn_share)
    ImageView btnShare;
    @Bind(R.id.btn_right)
    RelativeLayout btnRight;
    @Bind(R.id.et_feed)
    EditText etFeed;
    @Bind(R.id.btn_submit)
    TextView btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the check fails, initViews is skipped and the title keeps whatever the layout gives
        // it.
        if (Utils.checkLogin(getActivity())) {
            initViews();
        }
    }

    private void initViews() {
        title.setText("意见反馈");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_feedback;
    }

    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, FeedbackActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @OnClick({R.id.btn_submit,R.id.btn_back})
    public void onClick(View view) {
        // Ids other than submit and back fall through without any action.
        switch (view.getId()) {
            case R.id.btn_submit:
                submit();
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }

    private void submit() {
        // Trimming first means input made only of spaces is checked as an empty string.
        String content = etFeed.getText().toString().trim();
        if (Utils.isEmpty(content)) {
            Toasts.show("还是说些什么吧");
        } else {
            OtherImpl.getInstance().feedback(content, new ActionExt<CodeResp>(getActivity()) {
                @Override
                public void onOver() {
                    super.onOver();
                    DialogMaker.dismissProgressDialog();
                }

                @Override
                public void onBegin() {
                    super.onBegin();
                    // Opened here and closed in onOver, so the dialog is tied to the request's
                    // begin and end callbacks.
                    DialogMaker.showProgressDialog(FeedbackActivity.this.getContext(), "提交中..", true);
                }

                @Override
                public void onSuccess(CodeResp body) {
                    super.onSuccess(body);
                    // Only status_code 200 thanks the user and closes the screen. Any other code
                    // shows the server's message and keeps the typed text for another try.
                    if (body.getStatus_code() == 200) {
                        Toasts.show("感谢您反馈的宝贵建议。");
                        FeedbackActivity.this.finish();
                    } else {
                        Toasts.show(body.getMessage());
                    }
                }
            });
        }

    }

}
