/*
 * Shows a tabbed pager of two lease listing pages, built from LeaseFangFragment with arguments 1
 * and 2. The view is inflated in onCreateView but bound only in onViewCreated. That method then
 * sets the fill-status view on the seat container and builds the pager, and onDestroyView unbinds
 * the fields again.
 */
package com.albevik.o2o.ui.main.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.albevik.o2o.R;
import com.albevik.o2o.core.base.BaseFragment;
import com.albevik.o2o.core.base.FillStatusImpl;
import com.albevik.o2o.ui.finded.adapter.TabPagerAdapter;
import com.albevik.o2o.ui.lease.fragment.LeaseFangFragment;

import java.util.ArrayList;
import java.util.List;

public class LeaseFragment extends BaseFragment {


    @Bind(R.id.tablayout)
    TabLayout       tablayout;
    @Bind(R.id.viewpager)
    ViewPager       viewpager;
    @Bind(R.id.seat)
    LinearLayout    seat;

    View contentView;

    List<Fragment>  fragments;

    public static LeaseFragment newInstance() {

        Bundle args = new Bundle();

        LeaseFragment fragment = new LeaseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_lease_layout, null);

        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Binding must come before setFillStatus, which is handed the bound seat container, and
        // before initData uses the pager and tabs.
        ButterKnife.bind(this, contentView);
        setFillStatus(new FillStatusImpl(getContext(), seat));
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    private void initData() {
        fragments = new ArrayList<>();
        String[] titles = {"别墅出租", "别墅出售"};
        // Each page is created with its own argument, and the titles pair with the pages by index.
        fragments.add(LeaseFangFragment.newInstance(1));
        fragments.add(LeaseFangFragment.newInstance(2));
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments);
        tabPagerAdapter.setTitles(titles);
        viewpager.setAdapter(tabPagerAdapter);
        // With only two pages, a limit of 1 keeps both in memory.
        viewpager.setOffscreenPageLimit(1);
        // Runs after setAdapter so the tab layout has the adapter's pages to build tabs from.
        tablayout.setupWithViewPager(viewpager);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
