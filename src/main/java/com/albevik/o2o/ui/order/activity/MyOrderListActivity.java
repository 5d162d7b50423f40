/*
 * Shows the user's orders as four tabs, each backed by an OrderListFragment created with the tab's
 * index and paged by a ViewPager linked to a TabLayout. Callers open it through start, which sets
 * a "position" extra naming the tab to show and the SINGLE_TOP flag. The first launch reads that
 * position in onCreate, and a repeat launch while on top gets it in onNewIntent. Activity results
 * are passed on to every fragment.
 */
package com.albevik.o2o.ui.order.activity;

import android.content.Context;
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
import com.albevik.o2o.core.base.BaseActivity;
import com.albevik.o2o.ui.finded.adapter.TabPagerAdapter;
import com.albevik.o2o.ui.order.fragment.OrderListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Function:我的订单列表
 */

public class MyOrderListActivity extends BaseActivity {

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
    int defaultPosition = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_order_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("我的订单");
        // A missing extra falls back to 0, the all-orders tab; start(context, 2) opens "服务中".
        defaultPosition = getIntent().getIntExtra("position", 0);
        initViewPager();
    }

    private void initViewPager() {
        fragments = new ArrayList<>();
        String[] strings = {"全部订单", "未处理", "服务中", "订单完成"};
        // Index i is both the fragment's argument and its tab position, so fragment order matches
        // the title array.
        for (int i = 0; i < strings.length; i++) {
            fragments.add(OrderListFragment.newInstance(i));
        }
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        tabPagerAdapter.setTitles(strings);
        viewpager.setAdapter(tabPagerAdapter);
        // Keeps one page on each side alive, so on tab 0 the fragments for tabs 0 and 1 are
        // retained.
        viewpager.setOffscreenPageLimit(1);
        // TabLayout builds its tabs from the adapter's page titles, so setTitles must run before
        // this call.
        tablayout.setupWithViewPager(viewpager);
        // ViewPager clamps the item to 0–3, so an out-of-range position lands on the nearest tab.
        viewpager.setCurrentItem(defaultPosition);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A start while this screen is on top arrives here (SINGLE_TOP); its tab is selected.
        viewpager.setCurrentItem(intent.getIntExtra("position", 0));
    }

    @OnClick(R.id.btn_back)
    public void onClick() {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each fragment gets every result and must ignore request codes it did not start.
        for (Fragment fragment : fragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void start(Context context, int position) {
        Intent intent = new Intent();
        intent.putExtra("position", position);
        // This intent only carries the extra; the other overload sets the target class and flag.
        start(context, intent);
    }

    /**
     * 接收外部传递的参数
     *
     * @param context
     * @param extras
     */
    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, MyOrderListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); // 单个实例效果
        // Null extras are allowed and open the default tab.
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }
}
