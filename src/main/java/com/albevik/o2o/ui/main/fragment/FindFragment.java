/*
 * Hosts a two-page tabbed pager, with a community page and an activity page. onViewCreated binds
 * the views, sets the fill-status view on the seat container, then builds the pages and the
 * tab-button handler. A page-change listener keeps actTabSwt in step with the selected page. That
 * flag decides whether tapping the tab button jumps to the activity page or opens a chooser that
 * sets the activity page's tab. Activity results and hidden-state changes are passed on to every
 * page.
 */
package com.albevik.o2o.ui.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.albevik.o2o.R;
import com.albevik.o2o.core.Callback;
import com.albevik.o2o.core.base.BaseFragment;
import com.albevik.o2o.core.base.FillStatusImpl;
import com.albevik.o2o.ui.finded.adapter.TabPagerAdapter;
import com.albevik.o2o.ui.finded.fragment.ActFragment;
import com.albevik.o2o.ui.finded.fragment.CommunityFragment;

import java.util.ArrayList;
import java.util.List;

public class FindFragment extends BaseFragment {


    @Bind(R.id.tablayout)
    TabLayout  tablayout;
    @Bind(R.id.viewpager)
    ViewPager  viewpager;
    @Bind(R.id.seat)
    LinearLayout seat;
    @Bind(R.id.btn_act_tab)
    RelativeLayout btnActTab;

    View contentView;
    List<Fragment> fragments;
    /**
     * True only while page 1, the activity page, is selected; it starts false and is updated by
     * the listener in initData.
     */
    boolean actTabSwt = false;

    Callback shareCall;
    /**
     * Page to show once the pager exists; it is set through setCurrentItem and applied at the end
     * of initData.
     */
    int currItem = 0;

    public static FindFragment newInstance() {

        Bundle args = new Bundle();
        FindFragment fragment = new FindFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must be called before the view is created, because initData hands the callback to the new
     * ActFragment only then; a later call just replaces the field.
     */
    public FindFragment setShareCall(Callback shareCall) {
        this.shareCall = shareCall;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_find_layout, null);
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, contentView);
        setFillStatus(new FillStatusImpl(getContext(), seat));
        super.onViewCreated(view, savedInstanceState);
        initData();
        initEvent();

    }

    private void initEvent() {
        btnActTab.setOnClickListener(view -> {
            if (actTabSwt) {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
                builder.backgroundColor(0xff232a34);
                builder.theme(Theme.DARK);
                List<String> items = new ArrayList<>();
                items.add("进行中活动");
                items.add("往期活动");
                builder.items(items);
                // Item 0 sets the activity page to active and any other item to inactive; the page
                // at index 1 is only told if it is an ActFragment.
                builder.itemsCallback((dialog, itemView, which, text) -> {
                    boolean active = false;
                    if (which == 0)
                        active = true;
                    else
                        active = false;
                    Fragment actFragment = fragments.get(1);
                    if (actFragment instanceof ActFragment) {
                        ((ActFragment)actFragment).setActTab(active);
                    }
                });

                builder.show();
            } else {
                // Off the activity page, a tap just selects page 1 instead of opening the chooser.
                viewpager.setCurrentItem(1);
            }
        });
    }

    private void initData() {
        fragments = new ArrayList<>();
        String[] titles = {"社区", "活动"};
        // Order matters: index 0 is the community page and index 1 the activity page, matching the
        // titles and the index checks elsewhere in this class.
        fragments.add(CommunityFragment.newInstance());
        fragments.add(ActFragment.newInstance().setShareCall(shareCall));
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments);
        tabPagerAdapter.setTitles(titles);
        viewpager.setAdapter(tabPagerAdapter);
        // A limit of 1 with two pages keeps both pages alive whichever one is shown.
        viewpager.setOffscreenPageLimit(1);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 1) {
                    actTabSwt = true;
                } else {
                    actTabSwt = false;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tablayout.setupWithViewPager(viewpager);
        viewpager.setCurrentItem(currItem);
    }

    /**
     * Stores the item so that a call made before the view exists, or after onDestroyView unbinds
     * the pager, is applied by the next initData.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        currItem = item;
        if (viewpager != null) {
            viewpager.setCurrentItem(item, smoothScroll);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // fragments is null until initData runs, so forwarding is skipped before the first view is
        // built.
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                fragment.onHiddenChanged(hidden);
            }
        }
    }
}
