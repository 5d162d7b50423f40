/*
 * Shows the user's coupons in a single tab and, when started for a result, hands a picked coupon
 * back to the caller. A caller launches it through one of the start helpers, which put the mode
 * and an optional list of allowed coupon types into the intent. onCreate reads them into mode and
 * allowType and then builds the pager with one CouponFragment. That fragment's click listener
 * checks the pick against allowType before returning it under RET_FOR_RESULT_CODE.
 */
package com.albevik.o2o.ui.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.albevik.o2o.R;
import com.albevik.o2o.bean.resp.CouponResp;
import com.albevik.o2o.core.base.BaseActivity;
import com.albevik.o2o.ui.finded.adapter.TabPagerAdapter;
import com.albevik.o2o.ui.user.fragment.CouponFragment;
import com.albevik.o2o.utils.Toasts;

import java.util.ArrayList;
import java.util.List;

public class CouponActivity extends BaseActivity {
    /**
     * Request code the start helpers launch with. The calling activity matches it in its own
     * onActivityResult, where a chosen coupon arrives with result code RET_FOR_RESULT_CODE in the
     * extra "data".
     */
    public static final int REQ_FOR_RESULT_CODE = 20332;
    public static final int RET_FOR_RESULT_CODE = 20333;
    public static final int FOR_NONE = 20334;//普通执行
    public static final int FOR_RESULT = 20335;//SET_RESULT
    @Bind(R.id.btn_back)
    RelativeLayout btnBack;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.btn_right_txt)
    TextView btnRightTxt;
    @Bind(R.id.btn_right)
    RelativeLayout btnRight;
    @Bind(R.id.tablayout)
    TabLayout tablayout;
    @Bind(R.id.viewpager)
    ViewPager viewpager;
    List<Fragment> fragments;
    private int mode;
    private ArrayList<Integer> allowType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseIntent();
        initView();
        initData();
    }

    private void initView() {
        title.setText("优惠券");
    }

    private void parseIntent() {
        // Without a "mode" extra the screen runs as FOR_NONE, and clicks on coupons return
        // nothing.
        mode = getIntent().getIntExtra("mode", FOR_NONE);
        // Stays null when the caller passed no type list, as the two-argument start does.
        allowType = (ArrayList<Integer>) getIntent().getSerializableExtra("allowType");
    }

    private void initData() {
        fragments = new ArrayList<>();
        String[] titles = {
                "未使用",
        };
        fragments.add(CouponFragment.newInstance().setListener(new CouponFragment.Listener() {
            @Override
            public void onItemClick(Object data) {
                // A coupon is returned only in FOR_RESULT mode with a non-null allowType; in any
                // other case a click leaves the screen as it is.
                if (mode == FOR_RESULT) {
                    CouponResp.DataBean coupon = (CouponResp.DataBean) data;
                    if (allowType != null) {
                        boolean allowed = false;
                        // Linear search for the coupon's type: with allowType [1, 3], a coupon of
                        // type 3 sets allowed and stops the loop, while one of type 2 runs through
                        // the whole list and leads to the toast.
                        for (int type : allowType) {
                            if (type == coupon.getType()) {
                                allowed = true;
                                break;
                            }
                        }
                        if (!allowed) {
                            Toasts.show("此礼券是[" + coupon.getType_name() + "]，不能使用该礼券。");
                            return;
                        }
                        Intent intent = new Intent();
                        intent.putExtra("data", coupon);
                        setResult(RET_FOR_RESULT_CODE, intent);
                        finish();
                    }
                }
            }
        }));
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        tabPagerAdapter.setTitles(titles);
        viewpager.setAdapter(tabPagerAdapter);
        viewpager.setOffscreenPageLimit(1);
        // Builds the tab strip from the pager's adapter at call time, so the adapter has to be
        // attached on the line above first.
        tablayout.setupWithViewPager(viewpager);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_coupon;
    }

    public static void start(Activity context, int mode) {
        Intent intent = new Intent();
        intent.putExtra("mode", mode);
        start(context, intent);
    }

    public static void start(Activity context, int mode, ArrayList<Integer> allowType) {
        Intent intent = new Intent();
        intent.putExtra("mode", mode);
        intent.putExtra("allowType", allowType);
        start(context, intent);
    }

    /**
     * Copies the given extras into a fresh explicit intent for this screen; null extras launch it
     * with no mode, which means FOR_NONE. SINGLE_TOP reuses the screen instead of stacking a
     * second copy when it is already on top.
     */
    public static void start(Activity context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, CouponActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivityForResult(intent, REQ_FOR_RESULT_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.btn_back)
    public void onClick() {
        finish();
    }
}
