/*
 * Shows a paged coupon list with pull-down reload and pull-up load-more. onCreateView inflates and
 * binds the layout, and onViewCreated builds the adapter and listeners before loading page 1.
 * getNetWork moves the page counter before each request and restores it when the server refuses
 * the request or the call fails, so the counter only advances on success. The status view reports
 * success, empty and error states for first-page loads, while later pages report through toasts. A
 * tapped coupon goes to the optional Listener, and onDestroyView cancels the latest request before
 * releasing the views.
 */
package com.albevik.o2o.ui.user.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.garlelia.sview.StatusView;
import cn.garlelia.sview.ViewStatus;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.albevik.o2o.R;
import com.albevik.o2o.bean.resp.CouponResp;
import com.albevik.o2o.data.ActionExt;
import com.albevik.o2o.ui.user.impl.CouponImpl;
import com.albevik.o2o.utils.TimeUtlis;
import com.albevik.o2o.utils.Toasts;
import com.albevik.o2o.weiget.loadinglayout.DefaultFooterLayout;
import com.albevik.o2o.weiget.loadinglayout.DefaultHeaderLayout;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class CouponFragment extends Fragment {
    View contentView;
    @Bind(R.id.lv)
    PullToRefreshListView lv;
    @Bind(R.id.status_view)
    StatusView statusView;
    CommonAdapter<CouponResp.DataBean> adapter;
    List<CouponResp.DataBean> list = new ArrayList<>();
    /**
     * Holds the page number from before the latest request, so a refused or failed request can put
     * page back.
     */
    int prevPage;
    /**
     * One-based number of the page last requested; it starts at 1 before any load.
     */
    int page=1;
    // The latest list request, unsubscribed when the views are unbound.
    Subscription subscription;

    /**
     * The arguments bundle is empty; the fragment reads nothing from it.
     */
    public static CouponFragment newInstance() {
        Bundle args = new Bundle();
        CouponFragment fragment = new CouponFragment();
        fragment.setArguments(args);
        return fragment;
    }

    Listener listener;

    public interface Listener {
        void onItemClick(Object item);
    }

    /**
     * Returns this so the listener can be set in the same expression that creates the fragment.
     */
    public CouponFragment setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // With a null parent the layout root's own layout attributes are not applied against the
        // container.
        contentView = inflater.inflate(R.layout.fragment_coupon, null);
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initListView();
        getNetWork(1);
    }

    // mode 1 reloads the first page, any other value loads the next page
    private void getNetWork(final int mode) {
        // Example: with page at 3, a pull-up sets page to 4; if that fails, page goes back to 3. A
        // pull-down from page 3 sets page to 1, and a failure restores 3.
        prevPage = page;
        if (mode == 1) {
            page = 1;
        } else {
            page++;
        }
        subscription = CouponImpl.getInstance().couponList(page, new ActionExt<CouponResp>(getActivity()) {
            @Override
            public void onSuccess(CouponResp body) {
                super.onSuccess(body);
                if (body.getMeta().getStatus_code() == 200) {
                    statusView.setStatus(ViewStatus.SUCCESS);
                    if (mode==1){
                        // Clearing only on reload makes load-more append to the rows already
                        // shown.
                        list.clear();
                    }
                    // This check comes after SUCCESS is set, so an empty first page ends in the
                    // EMPTY state.
                    if (mode==1 && body.getData().size()==0){
                        statusView.setStatus(ViewStatus.EMPTY);
                    }if (mode!=1 && body.getData().size()==0){
                        Toasts.show("没有更多了");
                    }

                    // An empty page adds nothing, but the adapter is still told to redraw, which
                    // shows the cleared list after a reload.
                    list.addAll(body.getData());
                    adapter.notifyDataSetChanged();
                } else {
                    // The failed page is not consumed, so the next pull-up asks for the same page
                    // again.
                    page = prevPage;
                    if (mode == 1) {
                        statusView.setStatus(ViewStatus.NET_ERR);
                    } else {
                        Toasts.show(body.getMeta().getMessage());
                    }
                }
            }

            @Override
            public void onOver() {
                super.onOver();
                // Ends the pull indicator at either end of the list once the request is over.
                lv.onRefreshComplete();
            }

            @Override
            public void onFailed(Throwable e, Object... objects) {
                super.onFailed(e, objects);
                if (mode == 1) {
                    statusView.setStatus(ViewStatus.NET_ERR);
                }
                // Unlike a refused load-more, a failed load-more shows nothing here beyond what
                // the superclass does.
                page = prevPage;
            }
        });
    }

    private void initListView() {
        statusView.setListener(new StatusView.Listener() {
            @Override
            public void onErrClick(View view) {
                // A retry from the error view shows the loading state before reloading from page
                // 1.
                statusView.setStatus(ViewStatus.LOADING);
                getNetWork(1);
            }
        });
        adapter = new CommonAdapter<CouponResp.DataBean>(getContext(), R.layout.item_coupon_layout, list) {
            @Override
            protected void convert(ViewHolder viewHolder, CouponResp.DataBean item, int position) {
                viewHolder.setText(R.id.title, item.getTitle());
                // The timestamp is turned into a string before formatting with the date and time
                // pattern shown.
                viewHolder.setText(R.id.time, TimeUtlis.timeStamp2Str(item.getLtime() + "", "yyyy-MM-dd HH:mm:ss"));
                viewHolder.setText(R.id.num, item.getDiscount());
            }
        };
        lv.setFooterLayout(new DefaultFooterLayout(getContext()));
        lv.setHeaderLayout(new DefaultHeaderLayout(getContext()));
        // BOTH enables pulling at the top for reload and at the bottom for the next page.
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        lv.setAdapter(adapter);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getNetWork(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Any value other than 1 means load-more, so 2 just picks that branch.
                getNetWork(2);
            }
        });
        lv.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // Item positions here count the list's header row, so the data index is one
                    // less: tapping the first coupon gives position 1 and list index 0.
                    listener.onItemClick(list.get(position - 1));
                }
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A request still running can no longer reach the views, which are released next.
        if (subscription != null) subscription.unsubscribe();
        // Unbinding comes after the cancel, so no callback still in flight can use the views after
        // the fields are nulled.
        ButterKnife.unbind(this);
    }
}
