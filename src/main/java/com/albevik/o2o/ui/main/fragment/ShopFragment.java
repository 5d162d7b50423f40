/*
 * Shows a paged, pull-to-refresh list of shops fetched from the server and opens a shop's details
 * on tap. onViewCreated wires the list, status view and adapter, then requests page 1. Pulling
 * down reloads page 1 and pulling up asks for the next page, both through getNetWork. getNetWork
 * and its callbacks share the page, prevPage and list fields: the list backs the adapter, and page
 * is rolled back whenever a request fails or brings nothing new. The status view shows empty or
 * error states only for first-page loads, while later pages report problems with toasts.
 */
package com.albevik.o2o.ui.main.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.garlelia.sview.StatusView;
import cn.garlelia.sview.ViewStatus;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.albevik.o2o.R;
import com.albevik.o2o.bean.resp.ShopListResp;
import com.albevik.o2o.core.base.BaseFragment;
import com.albevik.o2o.core.base.FillStatusImpl;
import com.albevik.o2o.data.ActionExt;
import com.albevik.o2o.data.Server;
import com.albevik.o2o.ui.shop.activity.ShopDetailActivity;
import com.albevik.o2o.ui.shop.impl.ShopServiceImpl;
import com.albevik.o2o.utils.Toasts;
import com.albevik.o2o.weiget.loadinglayout.DefaultFooterLayout;
import com.albevik.o2o.weiget.loadinglayout.FillHeaderLayout;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscription;

public class ShopFragment extends BaseFragment {
    @Bind(R.id.lv)
    PullToRefreshListView lv;
    @Bind(R.id.status_view)
    StatusView statusView;
    @Bind(R.id.seat)
    LinearLayout seat;

    CommonAdapter<ShopListResp.DataBean> adapter;
    View contentView, emptyDataView;
    int prevPage;
    /**
     * Holds only the latest request, because each getNetWork call overwrites it.
     */
    Subscription subscription;

    /**
     * Backs the adapter directly, so the callbacks change it in place and then notify the adapter.
     */
    List<ShopListResp.DataBean> list = new ArrayList<>();

    public static ShopFragment newInstance() {
        Bundle args = new Bundle();

        ShopFragment fragment = new ShopFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_shop_layout, null);
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        setFillStatus(new FillStatusImpl(getContext(), seat));
        super.onViewCreated(view, savedInstanceState);

        initListView();
        getNetWork(1);
    }

    /**
     * Last page requested. It starts at 1 and only moves past it on pull-up.
     */
    int page = 1;

    /**
     * mode 1 restarts from page 1 and any other value loads the following page. For example, with
     * page at 3 a pull-up sets prevPage to 3 and requests 4. If page 4 comes back empty or fails,
     * page returns to 3, so the next pull-up asks for 4 again.
     */
    private void getNetWork(final int mode) {
        // Remembers the current page so a failed, rejected or empty request can restore it.
        prevPage = page;
        if (mode == 1) {
            page = 1;
        } else {
            page = page + 1;
        }
        subscription = ShopServiceImpl.getInstance().getShopList(page, new ActionExt<ShopListResp>(getActivity()) {
            @Override
            public void onOver() {
                super.onOver();
                // Stops the pull-to-refresh header or footer animation for this request.
                lv.onRefreshComplete();
            }

            @Override
            public void onSuccess(ShopListResp body) {
                super.onSuccess(body);
                // Only status code 200 in the response meta counts as success, and any other code
                // goes to the else branch below.
                if (body.getMeta().getStatus_code() == 200) {
                    statusView.setStatus(ViewStatus.SUCCESS);
                    // Clearing before addAll makes a refresh replace the list rather than append
                    // to it.
                    if (mode == 1) list.clear();
                    // Only an empty first page shows the empty state. An empty later page only
                    // shows a toast, keeps the current list and restores the previous page.
                    if (mode == 1 && body.getData().size() == 0) {
                        statusView.setStatus(ViewStatus.EMPTY);
                    }
                    if (mode != 1 && body.getData().size() == 0) {
                        Toasts.show("没有更多商品了");
                        page = prevPage;
                    }
                    list.addAll(body.getData());
                    adapter.notifyDataSetChanged();
                } else {
                    // The server rejected the request, so the page counter does not advance.
                    page = prevPage;
                    if (mode == 1) {
                        statusView.setStatus(ViewStatus.NET_ERR);
                    } else {
                        Toasts.show(body.getMeta().getMessage());
                    }
                }
            }

            @Override
            public void onFailed(Throwable e, Object... objects) {
                super.onFailed(e, objects);
                // Only a first-page failure switches to the error state, and a failed pull-up
                // leaves the current items visible.
                if (mode == 1) {
                    statusView.setStatus(ViewStatus.NET_ERR);
                }
                page = prevPage;
            }
        });
    }

    private void initListView() {
        // Tapping the status view shows loading and retries page 1.
        statusView.setListener(view -> {
            statusView.setStatus(ViewStatus.LOADING);
            getNetWork(1);
        });
        adapter = new CommonAdapter<ShopListResp.DataBean>(getContext(), R.layout.item_shop_layout, list) {
            @Override
            protected void convert(ViewHolder viewHolder, ShopListResp.DataBean item, int position) {
                ImageView banner = viewHolder.getView(R.id.banner);
                Glide.with(getContext()).load(Server.getBaseUrl() + item.getPhoto()).into(banner);
                viewHolder.setText(R.id.title, item.getName());

                // Sort prices ascending so the lowest one is shown
                Collections.sort(item.getPRM(), (o1, o2) -> {
                    float price1 = Float.parseFloat(o1.getPrice());
                    float price2 = Float.parseFloat(o2.getPrice());
                    return (price1 > price2) ? 1 : ((price1 == price2) ? 0 : -1);
                });

                // get(0) requires the shop to have at least one price entry.
                viewHolder.setText(R.id.price, "￥" + item.getPRM().get(0).getPrice());
            }
        };
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getNetWork(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getNetWork(2);
            }
        });
        // BOTH turns on pull-down refresh and pull-up next-page loading for the same list.
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        lv.setHeaderLayout(new FillHeaderLayout(getContext()));
        lv.setFooterLayout(new DefaultFooterLayout(getContext()));

        // Positions are offset by one because of the pull-to-refresh header
        lv.setOnItemClickListener((adapterView, view, i, l) -> {
            ShopDetailActivity.start(getContext(), list.get(i - 1));
        });

        lv.setAdapter(adapter);
    }


    @Override
    public void onDestroyView() {
        // A request still in flight would land on the unbound views below.
        unSubscribed(subscription);
        super.onDestroyView();
        // Clears the bound view fields after the base class has torn down the view.
        ButterKnife.unbind(this);
    }
}
