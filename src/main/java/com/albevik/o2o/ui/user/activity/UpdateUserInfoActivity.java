/*
 * Screen for changing the user's nickname. onCreate sets the title and shows the right-hand save
 * button. It uses the bound fields right after super.onCreate, so the layout from getLayoutResId
 * must already be inflated and bound when that call returns. A save tap runs doSaveData, which
 * trims the input and rejects an empty nickname with a toast. Otherwise it sends the update. A
 * progress dialog is shown when the request begins and dismissed when it is over. A 200 status
 * closes the screen and writes the new nickname into the cached user, and any other status shows
 * the server's message.
 */
package com.albevik.o2o.ui.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.albevik.o2o.AppCache;
import com.albevik.o2o.R;
import com.albevik.o2o.bean.resp.CodeResp;
import com.albevik.o2o.core.base.BaseActivity;
import com.albevik.o2o.core.weiget.DialogMaker;
import com.albevik.o2o.data.ActionExt;
import com.albevik.o2o.ui.user.impl.UserImpl;
import com.albevik.o2o.utils.Toasts;
import com.albevik.o2o.utils.Utils;

public class UpdateUserInfoActivity extends BaseActivity {
    //修改用户昵称
    @Bind(R.id.btn_back)
    RelativeLayout btnBack;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.btn_right_txt)
    TextView btnRightTxt;
    @Bind(R.id.btn_right)
    RelativeLayout btnRight;
    @Bind(R.id.nick)
    AutoCompleteTextView nick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("修改信息");
        btnRight.setVisibility(View.VISIBLE);
        btnRightTxt.setText("保存");

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_update_user_info;
    }


    /**
     * Delegates with no extras, so only the target class and the single-top flag are set.
     */
    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, UpdateUserInfoActivity.class);
        // With single top, a start while this screen is already on top of its task reuses that
        // instance instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            // Copies every extra from the given intent, so callers can pass arguments without
            // building the target intent themselves.
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }


    @OnClick({R.id.btn_back, R.id.btn_right})
    public void onClick(View view) {
        // Only the two ids listed in the annotation reach this method, so no default branch is
        // needed.
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_right:
                doSaveData();
                break;
        }
    }

    private void doSaveData() {
        // Trimming makes an input of only spaces count as empty and keeps surrounding spaces out
        // of the saved nickname.
        final String newNick=nick.getText().toString().trim();
        if (Utils.isEmpty(newNick)){
            Toasts.show("您是不是忘记些点什么了？");
        }else {
            UserImpl.getInstance().updateNick(newNick, new ActionExt<CodeResp>(getActivity()) {
                @Override
                public void onSuccess(CodeResp body) {
                    super.onSuccess(body);
                    // The request can succeed at the transport level and still be refused, so the
                    // body's status code decides whether the change took effect.
                    if (body.getStatus_code()==200){
                       // finish only schedules the activity to close; the cache update on the next
                       // line still runs in this call.
                       UpdateUserInfoActivity.this.finish();
                        // setNickName is used as returning the user, so the changed user object is
                        // what gets saved.
                        AppCache.saveUser(AppCache.getUser().setNickName(newNick));
                    }else {
                        Toasts.show(body.getMessage());
                    }
                }

                @Override
                public void onBegin() {
                    super.onBegin();
                    DialogMaker.showProgressDialog(UpdateUserInfoActivity.this.getContext(),"Loading",false);
                }

                @Override
                public void onOver() {
                    super.onOver();
                    DialogMaker.dismissProgressDialog();
                }

                @Override
                public void onFailed(Throwable e, Object... objects) {
                    super.onFailed(e, objects);
                }
            });
        }
    }
}
