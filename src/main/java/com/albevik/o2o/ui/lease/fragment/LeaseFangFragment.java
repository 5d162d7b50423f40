/*
 * Shows one category of rent or sale listings in a pull-to-refresh list, with a status overlay for
 * loading and error states. newInstance stores the category, onCreateView reads it, and
 * onViewCreated binds views, wires the retry, requests data through the LeaseImpl singleton and
 * builds the adapter. Each successful answer replaces the shared list in place and notifies the
 * adapter, and onOver ends any running refresh gesture. Pull-down and the error retry rerun the
 * same request, and a tap opens the detail screen for that row.
 */
package com.albevik.o2o.ui.lease.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.garlelia.sview.StatusView;
import cn.garlelia.sview.ViewStatus;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.albevik.o2o.R;
import com.albevik.o2o.bean.resp.SellResp;
import com.albevik.o2o.core.base.BaseFragment;
import com.albevik.o2o.data.ActionExt;
import com.albevik.o2o.data.Server;
import com.albevik.o2o.ui.lease.activity.LeaseDetailActivity;
import com.albevik.o2o.ui.lease.impl.LeaseImpl;
import com.albevik.o2o.utils.Toasts;
import com.albevik.o2o.utils.Utils;
import com.albevik.o2o.weiget.loadinglayout.DefaultHeaderLayout;
import com.albevik.o2o.weiget.loadinglayout.EmptyLoadingLayout;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * 出租 出售Fragment
 */
public class LeaseFangFragment extends BaseFragment {
    @Bind(R.id.lv)
    PullToRefreshListView lv;
    View contentView;
    @Bind(R.id.status_view)
    StatusView statusView;

    /**
     * The adapter holds this list by reference, so it is cleared and refilled in place and never
     * reassigned.
     */
    List<SellResp.DataBean> list = new ArrayList<>();
    CommonAdapter<SellResp.DataBean> adapter;
    LeaseImpl lease = LeaseImpl.getInstance();
    /**
     * The latest list request, unsubscribed in onDestroyView so a late answer touches no views.
     */
    Subscription subscription;
    private int type;

    /**
     * Creating the fragment without this factory leaves getArguments() null, so onCreateView would
     * throw when it reads "type".
     */
    public static LeaseFangFragment newInstance(int type) {

        Bundle args = new Bundle();
        args.putInt("type",type);
        LeaseFangFragment fragment = new LeaseFangFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without a parent, so layout params from the container are not applied;
        // ButterKnife binds against this view in onViewCreated.
        contentView = inflater.inflate(R.layout.lease_fang_layout, null);
        type = getArguments().getInt("type");
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Binding comes first because initEvents, initData and initListView all dereference
        // statusView or lv.
        ButterKnife.bind(this, contentView);
        super.onViewCreated(view, savedInstanceState);
        initEvents();
        initData();
        initListView();
    }

    private void initEvents() {
        statusView.setListener(new StatusView.Listener() {
            @Override
            public void onErrClick(View v) {
                statusView.setStatus(ViewStatus.LOADING);
                initData();
            }
        });
    }

    private void initData() {
        subscription = lease.getData(type, new ActionExt<SellResp>(getActivity()) {
            @Override
            public void onFailed(Throwable e, Object... cbState) {
                super.onFailed(e, cbState);
                e.printStackTrace();
                statusView.setStatus(ViewStatus.NET_ERR);
            }

            @Override
            public void onSuccess(SellResp body) {
                super.onSuccess(body);
                // Only a meta status code of 200 counts as success; any other code shows the error
                // state, toasts the server's message and leaves the current rows in place.
                if (body.getMeta().getStatus_code() == 200) {
                    statusView.setStatus(ViewStatus.SUCCESS);
                    // Clearing before adding makes each load a full replacement, so repeated pulls
                    // never duplicate rows.
                    list.clear();
                    list.addAll(body.getData());
                    adapter.notifyDataSetChanged();
                } else {
                    statusView.setStatus(ViewStatus.NET_ERR);
                    Toasts.show(body.getMeta().getMessage());
                }
            }

            @Override
            public void onOver() {
                super.onOver();
                // Stops the refresh header or footer once the request is over, whichever gesture
                // started it.
                lv.onRefreshComplete();
            }
        });
    }

    private void initListView() {
        // Each row shows the cover image, loaded from the server base URL followed by the item's
        // cover path, the title in two places, the house type with the area in square meters, and
        // the price, or "面议" when the price is empty.
        adapter = new CommonAdapter<SellResp.DataBean>(getContext(), R.layout.item_simple_layout, list) {
            @Override
            protected void convert(ViewHolder viewHolder, SellResp.DataBean item, int position) {
                ImageView icon = viewHolder.getView(R.id.icon);
                Glide.with(getContext()).load(Server.getBaseUrl() + item.getCover()).into(icon);
                viewHolder.setText(R.id.local, item.getTitle());
                viewHolder.setText(R.id.area, item.getHouse_type() + " " + item.getArea() + "平米");
                viewHolder.setText(R.id.title, item.getTitle());
                viewHolder.setText(R.id.price, Utils.isEmpty(item.getPrice()) ? "面议" : item.getPrice());
            }
        };

        // BOTH enables pull-down and pull-up, but only pull-down reloads; pull-up has no paging
        // and completes at once.
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        lv.setHeaderLayout(new DefaultHeaderLayout(getContext()));
        lv.setFooterLayout(new EmptyLoadingLayout(getContext()));
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                lv.onRefreshComplete();
            }
        });
        lv.setOnItemClickListener((adapterView, view, i, l) -> {
            // The click position counts the refresh header row, so position 1 maps to list index
            // 0. The detail takes 0 for rent and 1 for sale (as the banners hand on), so the
            // list's type 1/2 goes one lower.
            LeaseDetailActivity.start(getContext(), list.get(i - 1).getId(), type - 1);
        });

        lv.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        unSubscribed(subscription);
        super.onDestroyView();
    }
}
