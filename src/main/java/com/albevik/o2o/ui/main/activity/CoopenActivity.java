/*
 * Splash screen that shows a fixed image, waits at least two seconds while fetching ad data, then
 * opens the next screen and finishes itself. The ad request's outcome reaches the callback built
 * in onCreate as varargs: the response data on status 200, no arguments on any other status or on
 * failure. Whether the stored "inited" key exists chooses between the first-run pager and the main
 * screens, and a usable ad chooses the ad-aware variant of each. Separate helpers request
 * phone-state and storage permissions and re-run that request after a return from the settings
 * screen.
 */
package com.albevik.o2o.ui.main.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.albevik.o2o.R;
import com.albevik.o2o.bean.resp.AdResp;
import com.albevik.o2o.core.base.BaseActivity;
import com.albevik.o2o.core.utils.SPUtil;
import com.albevik.o2o.data.ActionExt;
import com.albevik.o2o.data.Api;
import com.albevik.o2o.data.Server;
import com.albevik.o2o.data.SubscriberCallback;
import com.albevik.o2o.ui.MainActivity;
import com.albevik.o2o.utils.Toasts;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CoopenActivity extends BaseActivity {

    @Bind(R.id.coopen)
    ImageView coopen;

    /**
     * Set to true only when the first callback argument is an AdResp.DataBean, and never reset, so
     * it alone selects the ad branch below.
     */
    boolean showAd = false;

    Subscription subscription;
    /**
     * Callback passed to checkPermission when the activity comes back from the permission settings
     * screen.
     */
    com.albevik.o2o.core.Callback cb;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_coopen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        Glide.with(getContext()).load(R.mipmap.coopen).into(coopen);

        pullAdInfo(data -> {
            // Covers each way the ad can be missing: a null array, no arguments, a null first
            // element or another type; for example cb.call() gives an empty array and leaves
            // showAd false.
            if (data != null && data.length > 0 && data[0] != null && data[0] instanceof AdResp.DataBean) {
                showAd = true;
            }
            // Only the key's presence is read, not its value; when it is absent the user goes to
            // StartPagerNextActivity instead of a main screen.
            boolean inited = SPUtil.contains(getContext(), "inited");
            if (showAd) {
                final AdResp.DataBean ad = (AdResp.DataBean) data[0];
                // Preload the ad image so the next screen can show it at once
                Glide.with(getContext()).load(Server.getBaseUrl() + ad.getImg()).downloadOnly(400, 800);

                if (!inited) {
                    // The first-run pager receives the ad with a true flag, while later runs open
                    // the ad screen directly.
                    StartPagerNextActivity.start(getActivity(), true, ad);
                } else {
                    AdMainActivity.start(getContext(), ad);
                }
                closeActivity();
            } else {
                if (!inited) {
                    StartPagerNextActivity.start(getActivity(), false, null);
                } else {
                    MainActivity.start(getContext());
                }
                closeActivity();
            }
        });
    }

    /**
     * Finishes before setting the transition, because overridePendingTransition applies to the
     * switch started by the preceding finish or startActivity.
     */
    private void closeActivity() {
        finish();
        overridePendingTransition(R.anim.activity_anim_in, R.anim.activity_anim_out);
    }

    private void pullAdInfo(com.albevik.o2o.core.Callback cb) {
        // Show the splash for at least two seconds, then hand on the ad response
        subscription = Observable.zip(Observable.timer(2, TimeUnit.SECONDS), Api.adResp(), (aLong, adResp) -> adResp).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberCallback<>(new ActionExt<AdResp>(getActivity()) {
            @Override
            public void onSuccess(AdResp body) {
                super.onSuccess(body);
                // Any status other than 200 is handled like a failure and passes no data, so the
                // splash moves on without an ad.
                if (body.getMeta().getStatus_code() == 200) {
                    cb.call(body.getData());
                } else {
                    cb.call();
                }
            }

            @Override
            public void onFailed(Throwable throwable, Object... args) {
                super.onFailed(throwable, args);
                // Errors from either the request or the timer stream also end in an empty call, so
                // the splash never stays stuck.
                cb.call();
            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a zip that has not emitted yet, so the callback cannot start screens after this
        // activity is destroyed.
        unSubscribed(subscription);
    }

    /**
     * The callback runs only when a grant result carries this method's request code 10002.
     */
    private void checkPermission(com.albevik.o2o.core.Callback cb) {
        int reqCode = 10002;
        AndPermission.with(getActivity())
                .requestCode(reqCode)
                .permission(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .rationale((requestCode, rationale) -> AndPermission.rationaleDialog(getContext(), rationale).show())
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, List<String> grantPermissions) {
                        if (requestCode == reqCode) {
                            cb.call();
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, List<String> deniedPermissions) {
                        // A permanent denial opens a settings dialog under code 6330, whose result
                        // returns to onActivityResult; cancelling it shows the tip and closes the
                        // splash.
                        if (AndPermission.hasAlwaysDeniedPermission(getActivity(), deniedPermissions)) {
                            AndPermission.defaultSettingDialog(getActivity(), 6330)
                                    .setTitle("权限申请失败")
                                    .setMessage("您拒绝了我们必要的一些权限，已经没法愉快的玩耍了，请在设置中授权！")
                                    .setPositiveButton("好，去设置")
                                    .setNegativeButton("取消", (dialogInterface, i) -> {
                                        Toasts.show(getResources().getString(R.string.err_permissions_tip));
                                        finish();
                                    })
                                    .show();
                        } else {
                            // An ordinary denial of this request closes the splash with the same
                            // tip.
                            if (requestCode == reqCode) {
                                Toasts.show(getResources().getString(R.string.err_permissions_tip));
                                finish();
                            }
                        }
                    }
                })
                .start();
    }

    /**
     * Reached through the RationaleListener adapter; it shows the library's default rationale
     * dialog for the pending request.
     */
    final void showRationale(int requestCode, Rationale rationale) {
        AndPermission.rationaleDialog(getContext(), rationale).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the permission settings screen
        if (requestCode == 6330) {
            // Repeats the whole request, so permissions changed in settings are checked again.
            checkPermission(cb);
        }
    }

    public static void start(Context ctx) {
        start(ctx, null);
    }

    public static void start(Context ctx, Intent param) {
        Intent intent = new Intent();
        intent.setClass(ctx, CoopenActivity.class);
        // SINGLE_TOP reuses a splash already on top of the task instead of stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (param != null) {
            intent.putExtras(param);
        }
        ctx.startActivity(intent);
    }

}
