/*
 * Settings screen: onCreate titles the page and shows the image-cache size on the clear button.
 * Each tap goes through one onClick, which opens the feedback, about or password-change screens,
 * clears the cache, logs out, or closes the screen. title and btnClear are used right after
 * super.onCreate, so they must already be bound by then.
 */
package com.albevik.o2o.ui.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.albevik.o2o.AppCache;
import com.albevik.o2o.R;
import com.albevik.o2o.core.base.BaseActivity;
import com.albevik.o2o.core.utils.GlideCatchUtil;
import com.albevik.o2o.utils.Toasts;

public class SettingActivity extends BaseActivity {

    @Bind(R.id.btn_ida)
    TextView btnIda;
    @Bind(R.id.btn_clear)
    TextView btnClear;
    @Bind(R.id.btn_update_login_pwd)
    TextView btnUpdateLoginPwd;
    @Bind(R.id.btn_update_pay_pwd)
    TextView btnUpdatePayPwd;
    @Bind(R.id.btn_back)
    RelativeLayout btnBack;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.btn_right_txt)
    TextView btnRightTxt;
    @Bind(R.id.btn_right)
    RelativeLayout btnRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("设置");
        initCache();
    }

    /**
     * Called again after a clear, so the label shows the size read at that moment, on a second
     * line inside full-width parentheses.
     */
    private void initCache() {
        String cacheSize = GlideCatchUtil.getInstance().getCacheSize();
        btnClear.setText("清理缓存\n（" + cacheSize + "）");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_setting;
    }

    @OnClick({R.id.btn_ida, R.id.btn_about, R.id.btn_clear, R.id.btn_update_login_pwd, R.id.btn_update_pay_pwd, R.id.btn_logout, R.id.btn_back, R.id.btn_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ida:
                FeedbackActivity.start(getContext());
                break;
            case R.id.btn_about:
                AboutMeActivity.start(getContext());
                break;
            case R.id.btn_clear:
                Toasts.show("正在清理中..");
                // The toast appears before the clear, and the label is refreshed right after
                // cleanCatchDisk returns.
                GlideCatchUtil.getInstance().cleanCatchDisk();
                initCache();
                break;
            case R.id.btn_update_login_pwd:
                // The same UpdatePwdActivity serves both password kinds, and the PwdType argument
                // selects which one.
                UpdatePwdActivity.start(getContext(), UpdatePwdActivity.PwdType.LOGIN);
                break;
            case R.id.btn_update_pay_pwd:
                UpdatePwdActivity.start(getContext(), UpdatePwdActivity.PwdType.PAY);
                break;
            case R.id.btn_logout:
                // Clears the app's login state before opening the login screen. This activity is
                // not finished here.
                AppCache.logout();//退出登录
                LoginActivity.start(getActivity(), false);
                break;
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    public static void start(Context context) {
        start(context, null);
    }

    /**
     * Unlike RegisterActivity.start, any Context works because no result is expected back.
     */
    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, SettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }


}
