/*
 * Hosts the main screen: a drawer locked closed, plus a five-tab bottom bar whose tabs swap
 * fragments kept in a fixed list. onCreate registers on EventBus, builds the fragments, reads the
 * launch intent to pick the starting tab, shows it, then asks the server for a version check and a
 * promotional alert. Tab changes from clicks, NavTabEvent messages and new intents all end in
 * fragmentChange, which recolors the bar and calls changeFrg. A newer server version can be
 * downloaded in-app, with DownloadListener reporting into materialDialog and calling installApk.
 */
package com.albevik.o2o.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.liulishuo.filedownloader.FileDownloader;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.albevik.o2o.Conf;
import com.albevik.o2o.R;
import com.albevik.o2o.bean.resp.ActAlertResp;
import com.albevik.o2o.bean.resp.VersionResp;
import com.albevik.o2o.core.base.ShareActivity;
import com.albevik.o2o.core.utils.DensityUtil;
import com.albevik.o2o.data.ActionExt;
import com.albevik.o2o.data.Api;
import com.albevik.o2o.data.Server;
import com.albevik.o2o.data.SubscriberCallback;
import com.albevik.o2o.event.NavTabEvent;
import com.albevik.o2o.test.xwalk.XwalkActivity;
import com.albevik.o2o.ui.main.fragment.FindFragment;
import com.albevik.o2o.ui.main.fragment.LeaseFragment;
import com.albevik.o2o.ui.main.fragment.Service2Fragment;
import com.albevik.o2o.ui.main.fragment.ShopFragment;
import com.albevik.o2o.ui.main.fragment.UserFragment;
import com.albevik.o2o.ui.user.activity.BalanceActivity;
import com.albevik.o2o.ui.user.activity.CallCenterActivity;
import com.albevik.o2o.ui.user.activity.GiftActivity;
import com.albevik.o2o.utils.Toasts;
import com.albevik.o2o.utils.Utils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends ShareActivity {
    /**
     * Value of the intent extra "action" that opens the find tab on its second page, at launch
     * through parseIntent and later through onNewIntent.
     */
    public static final int ACTION_OPEN_ACT = 14785;

    @Bind(R.id.frag_content)
    FrameLayout fragContent;
    @Bind(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @Bind(R.id.btn_gift)
    TextView btnGift;
    @Bind(R.id.btn_balance)
    TextView btnBalance;
    @Bind(R.id.user_address)
    TextView userAddress;
    @Bind(R.id.btn_call)
    TextView btnCall;
    @Bind(R.id.left)
    LinearLayout left;
    @Bind(R.id.img_service)
    ImageView imgService;
    @Bind(R.id.text_service)
    TextView textService;
    @Bind(R.id.service_view)
    LinearLayout serviceView;
    @Bind(R.id.img_find)
    ImageView imgFind;
    @Bind(R.id.text_find)
    TextView textFind;
    @Bind(R.id.find_view)
    LinearLayout findView;
    @Bind(R.id.img_shop)
    ImageView imgShop;
    @Bind(R.id.text_shop)
    TextView textShop;
    @Bind(R.id.shop_view)
    LinearLayout shopView;
    @Bind(R.id.img_mine)
    ImageView imgMine;
    @Bind(R.id.text_mine)
    TextView textMine;
    @Bind(R.id.mine_view)
    LinearLayout mineView;
    @Bind(R.id.img_lease)
    ImageView imgLease;
    @Bind(R.id.text_lease)
    TextView textLease;
    @Bind(R.id.lease_view)
    LinearLayout leaseView;

    private Fragment serviceFragment;
    private Fragment findFragment;
    private Fragment shopFragment;
    private Fragment userFragment;
    private Fragment leaseFragment;
    /**
     * True during the two seconds after a first back press; a second press inside that window
     * exits.
     */
    boolean isExit;
    /**
     * Set by downloadTask and read by DownloadListener; null until a download has started.
     */
    MaterialDialog materialDialog;

    /** 图片选择器选择图片标志 */
    protected final int REQ_IMAGE_PICKER = 11002;

    /**
     * Holds the five tab fragments in the order initFragment adds them; getFrgList returns this
     * same list, and onActivityResult forwards to each entry.
     */
    private List<Fragment> fragments = new ArrayList<>(5);

    /**
     * Tab id shown by initMainFragment; parseIntent may replace it with find_view, so it has to
     * run before initMainFragment.
     */
    private int defaultFragment      = R.id.service_view;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so navTabEvent only receives events while
        // the activity exists.
        EventBus.getDefault().register(this);
        // drawerLayout is read right after super.onCreate, so the bound views must already exist;
        // the lock mode keeps the drawer closed against swipe gestures.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // Order matters: initFragment creates findFragment, which parseIntent casts and calls, and
        // parseIntent sets defaultFragment before initMainFragment reads it.
        initFragment();
        parseIntent();
        initMainFragment();

        checkVersion();
        loadAct();
    }

    private void parseIntent() {
        // 处理跳转发现页面
        if (getIntent().getIntExtra("action", 0) == ACTION_OPEN_ACT) {
            defaultFragment = R.id.find_view;
            ((FindFragment) findFragment).setCurrentItem(1, false);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 处理跳转发现页面
        if (intent.getIntExtra("action", 0) == ACTION_OPEN_ACT) {
            // Index 3 selects the find tab on its second page, the same result parseIntent gives
            // at launch.
            navTabEvent(new NavTabEvent(3));
        }
    }

    private void loadAct() {
        Api.alertRespObservable().subscribe(new SubscriberCallback<>(new ActionExt<ActAlertResp>() {
            @Override
            public void onSuccess(ActAlertResp body) {
                super.onSuccess(body);
                // A null body or any code other than 200 shows no dialog.
                if (body != null) {
                    if (body.getCode() == 200) {
                        final Dialog dialog = new Dialog(MainActivity.this.getContext(), R.style.dialog_default_style);
                        LayoutInflater factory = LayoutInflater.from(MainActivity.this.getContext());
                        View dialog_view = factory.inflate(R.layout.dialog_act_alert, null);

                        final ImageView bg = (ImageView) dialog_view.findViewById(R.id.bg);
                        dialog_view.findViewById(R.id.btn_close).setOnClickListener(view -> dialog.dismiss());

                        // Tapping the image opens the detail url from the response in
                        // BrowserActivity.
                        bg.setOnClickListener(view -> {
                            Intent intent = new Intent();
                            intent.putExtra("url", body.getData().getDetail_url());
                            intent.putExtra("title", "邀请规则");
                            BrowserActivity.start(MainActivity.this.getContext(), intent);
                        });

                        // The dialog is 70% of the first value returned by
                        // DensityUtil.getDispSize; for example 1080 gives 756.0, cast to 756, with
                        // height wrapping its content.
                        int width = (int) (DensityUtil.getDispSize(MainActivity.this.getContext())[0] * 0.7);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
                        dialog.setContentView(dialog_view, lp);
                        // The share photo path is appended to Server.getBaseUrl(), so the response
                        // carries it relative to that base.
                        Glide.with(MainActivity.this.getContext()).load(Server.getBaseUrl() + body.getData().getShare_photo()).into(bg);
                        dialog.show();
                    }
                }
            }
        }));
    }

    /**
     * Runs on the main thread because it changes views. Index 2 selects the lease tab, 3 selects
     * the find tab on its second page, and any other index is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void navTabEvent(NavTabEvent e) {
        if (e.index == 2) {
            fragmentChange(R.id.lease_view);
        } else if (e.index == 3) {
            fragmentChange(R.id.find_view);
            ((FindFragment) findFragment).setCurrentItem(1, false);
        }
    }

    private void checkVersion() {
        Api.versionRespObservable().subscribe(new SubscriberCallback<>(new ActionExt<VersionResp>(getActivity()) {
            @Override
            public void onSuccess(VersionResp body) {
                super.onSuccess(body);
                // Nothing happens when the code is not 200 or the version code string is empty; a
                // code that is not a plain integer makes Integer.parseInt throw
                // NumberFormatException.
                if (body.getCode() == 200 && !Utils.isEmpty(body.getData().getCode())) {
                    // Example: installed version code 12 and server code "13" gives 12 < 13, so
                    // the update dialog opens; equal or lower codes show nothing.
                    if (Utils.versionCode(new WeakReference<Context>(MainActivity.this.getContext()))
                            < Integer.parseInt(body.getData().getCode())) {
                        MainActivity.this.updateDialog(body);
                    }
                }
            }
        }));
    }

    /**
     * The positive button downloads in-app through downloadTask; the negative button hands the
     * same download url to whatever app handles ACTION_VIEW.
     */
    private void updateDialog(VersionResp appVersion) {
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
        builder.cancelable(true);
        builder.title("升级提示");
        builder.content("当前版本：" + Utils.getVersionName(getContext()) +
                "\n最新版本：" + appVersion.getData().getVersion() +
                "\n更新说明：\n" + appVersion.getData().getIntro() + "\n");
        builder.onPositive((dialog, which) -> downloadTask(appVersion.getData().getDownload(), appVersion.getData().getVersion()));
        builder.positiveText("马上更新");
        builder.negativeText("手动下载");
        builder.onNegative((dialog, which) -> {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(appVersion.getData().getDownload());
            intent.setData(content_url);
            startActivity(intent);
        });
        builder.show();
    }

    private void downloadTask(String url, String version) {
        File downloadDir = new File(Conf.DOWNLOAD_DIR);
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
        // Back presses and outside taps cannot dismiss this indeterminate progress dialog, so it
        // stays until DownloadListener dismisses it on completion or error.
        builder.cancelable(false);
        builder.canceledOnTouchOutside(false);
        builder.progress(true, 0);
        materialDialog = builder.build();
        materialDialog.show();

        // Example: version "2.1" gives DOWNLOAD_DIR/<package name>_2.1.apk, so each version is
        // saved under its own file name.
        String apkPath = Conf.DOWNLOAD_DIR + "/" + getContext().getPackageName() + "_" + version + ".apk";

        FileDownloader.getImpl().create(url)
                .setPath(apkPath)
                .setListener(new DownloadListener(MainActivity.this))
                .start();
    }

    final void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= 24) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(getContext(), "com.albevik.o2o.fileProvider", file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(intent);
    }

    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initMainFragment() {
        fragmentChange(defaultFragment);
    }

    private void initFragment() {
        // Service2Fragment's callback opens the coupon share, and the order of these adds fixes
        // each fragment's position in fragments.
        fragments.add(serviceFragment = Service2Fragment.newInstance().setCb(objects -> couponShare()));
        fragments.add(findFragment = FindFragment.newInstance());
        fragments.add(leaseFragment = LeaseFragment.newInstance());
        fragments.add(shopFragment = ShopFragment.newInstance());
        fragments.add(userFragment = UserFragment.newInstance());
        ((FindFragment) findFragment).setShareCall(objects -> {
            int aid = (Integer) objects[0];
            ShareHelper.getInstance().openShare(getActivity(), 3, aid, msg -> {
                HashMap<String, String> params = (HashMap<String, String>) msg.getData().getSerializable("data");
                openShare(params);
                return false;
            });
        });
    }

    private void couponShare() {
        // Same share flow as the find fragment's, called with 0 and -1 instead of a type and id
        // taken from the fragment.
        ShareHelper.getInstance().openShare(getActivity(), 0, -1, msg -> {
            HashMap<String, String> params = (HashMap<String, String>) msg.getData().getSerializable("data");
            openShare(params);
            return false;
        });
    }

    @Override
    public List<Fragment> getFrgList() {
        return fragments;
    }

    @Override
    public int getColor() {
        return R.color.transparent;
    }

    @Override
    protected boolean shareSwitch() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    /**
     * Maps a tab container id to a highlight index and a fragment: service 2, mine 3, find 4, shop
     * 5, lease 6. Any other id does nothing.
     */
    private void fragmentChange(int id) {
        switch (id) {
            case R.id.service_view: {
                changeNavTab(2);
                changeFrg(serviceFragment);
                break;
            }
            case R.id.find_view: {
                changeNavTab(4);
                changeFrg(findFragment);
                break;
            }
            case R.id.lease_view: {
                changeNavTab(6);
                changeFrg(leaseFragment);
                break;
            }
            case R.id.shop_view: {
                changeNavTab(5);
                changeFrg(shopFragment);
                break;
            }
            case R.id.mine_view: {
                changeNavTab(3);
                changeFrg(userFragment);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Each tab is checked on its own, so an i from 2 to 6 gives exactly one tab the pressed icon
     * and light text. Any other i leaves all five with the normal icon and grey 0xFF606060 text.
     */
    private void changeNavTab(int i) {
        if (i == 2) {
            imgService.setImageResource(R.mipmap.ic_service_p);
            textService.setTextColor(getResources().getColor(R.color.default_text_color_light));
        } else {
            imgService.setImageResource(R.mipmap.ic_service_n);
            textService.setTextColor(0xFF606060);
        }

        if (i == 3) {
            imgMine.setImageResource(R.mipmap.ic_user_p);
            textMine.setTextColor(getResources().getColor(R.color.default_text_color_light));
        } else {
            imgMine.setImageResource(R.mipmap.ic_user_n);
            textMine.setTextColor(0xFF606060);
        }

        if (i == 4) {
            imgFind.setImageResource(R.mipmap.ic_discovery_p);
            textFind.setTextColor(getResources().getColor(R.color.default_text_color_light));
        } else {
            imgFind.setImageResource(R.mipmap.ic_discovery_n);
            textFind.setTextColor(0xFF606060);
        }

        if (i == 5) {
            imgShop.setImageResource(R.mipmap.ic_shopping_p);
            textShop.setTextColor(getResources().getColor(R.color.default_text_color_light));
        } else {
            imgShop.setImageResource(R.mipmap.ic_shopping_n);
            textShop.setTextColor(0xFF606060);
        }

        if (i == 6) {
            imgLease.setImageResource(R.mipmap.ic_lease_p);
            textLease.setTextColor(getResources().getColor(R.color.default_text_color_light));
        } else {
            imgLease.setImageResource(R.mipmap.ic_lease_n);
            textLease.setTextColor(0xFF606060);
        }
    }

    /**
     * Because super is not called, the framework stores no view or fragment state, and a recreated
     * activity builds its fragments anew in onCreate.
     */
    protected void onSaveInstanceState(Bundle outState) {
        // state is intentionally not saved
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every fragment receives every result, including REQ_IMAGE_PICKER from the profile image,
        // so each fragment must check requestCode itself.
        for (Fragment fragment : fragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @OnClick({R.id.profile_image, R.id.btn_gift, R.id.btn_balance, R.id.user_address, R.id.btn_call, R.id.service_view,
              R.id.find_view, R.id.lease_view, R.id.shop_view, R.id.mine_view})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.profile_image: {
                // Sets up the shared ImagePicker instance for one image cropped to a circle, with
                // an 800x800 focus frame and 1000x1000 output.
                ImagePicker imagePicker = ImagePicker.getInstance();
                imagePicker.setShowCamera(true);
                imagePicker.setCrop(true);
                imagePicker.setSelectLimit(1);
                imagePicker.setMultiMode(false);
                imagePicker.setStyle(CropImageView.Style.CIRCLE);
                imagePicker.setFocusWidth(800);
                imagePicker.setFocusHeight(800);
                imagePicker.setOutPutX(1000);
                imagePicker.setOutPutY(1000);

                Intent intent = new Intent(getContext(), ImageGridActivity.class);
                startActivityForResult(intent, REQ_IMAGE_PICKER);
                break;
            }
            case R.id.btn_gift:
                GiftActivity.start(getContext());
                break;
            case R.id.btn_balance:
                BalanceActivity.start(getContext());
                break;
            case R.id.user_address:
                XwalkActivity.start(getContext());
                break;
            case R.id.btn_call:
                CallCenterActivity.start(getContext());
                break;
            case R.id.service_view:
            case R.id.find_view:
            case R.id.lease_view:
            case R.id.shop_view:
            case R.id.mine_view:
                fragmentChange(view.getId());
                break;
            default:
                break;
        }
    }

    /**
     * super.onKeyDown is never called, so the back key gets no default handling here and the
     * activity can only be left through exitByDoubleClick.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitByDoubleClick();
        }
        return false;
    }

    private void exitByDoubleClick() {
        if (!isExit) {
            isExit = true;
            Toasts.show(getResources().getString(R.string.exit_msg));
            // Each first press starts a new Timer that clears isExit after 2000 ms on the timer's
            // own thread, while the main thread reads the flag on the next back press.
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000L); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务
        } else {
            finish();
            // System.exit(0) ends the whole process after finish, not only this activity.
            System.exit(0);
        }
    }

    public static void start(Context context) {
        start(context, null);
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses a running MainActivity and delivers the intent to
     * onNewIntent instead of creating another one. NEW_TASK allows starting from a context that is
     * not an activity. Extras such as action=ACTION_OPEN_ACT are copied in when given.
     */
    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }


}
