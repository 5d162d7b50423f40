/*
 * Shows a paged, pull-to-refresh list of activities filtered by a status flag, with share and like
 * actions on each row. onViewCreated binds the views, sets up the adapter and refresh listeners,
 * then loads page 1. getData builds each request, and the callback from getCb either replaces or
 * appends to the shared list and sets the status view. The page and prevPage fields let a failed
 * or rejected request roll the page counter back. setActTab switches the status and reloads from
 * page 1, and onDestroyView cancels the pending request before the views are released.
 */
package com.albevik.o2o.ui.finded.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.garlelia.sview.StatusView;
import cn.garlelia.sview.ViewStatus;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.albevik.o2o.AppCache;
import com.albevik.o2o.R;
import com.albevik.o2o.bean.resp.ActResp;
import com.albevik.o2o.bean.resp.CodeResp;
import com.albevik.o2o.core.Callback;
import com.albevik.o2o.data.ActionExt;
import com.albevik.o2o.data.IAction;
import com.albevik.o2o.data.Server;
import com.albevik.o2o.ui.finded.activity.ActDetailActivity;
import com.albevik.o2o.ui.finded.impl.FindServiceImpl;
import com.albevik.o2o.ui.user.activity.LoginActivity;
import com.albevik.o2o.utils.Toasts;
import com.albevik.o2o.weiget.loadinglayout.DefaultFooterLayout;
import com.albevik.o2o.weiget.loadinglayout.DefaultHeaderLayout;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class ActFragment extends Fragment {

    @Bind(R.id.lv)
    PullToRefreshListView lv;
    @Bind(R.id.status_view)
    StatusView statusView;
    List<ActResp.DataBean> list = new ArrayList<>();
    CommonAdapter<ActResp.DataBean> adapter;
    /**
     * page starts at 0, but every load path begins with getData(1), which sets it to 1. prevPage
     * keeps the page to fall back to if a request fails.
     */
    int page, prevPage = 1;
    /**
     * The latest list request, unsubscribed at onDestroyView so a late answer does not touch the
     * unbound views.
     */
    Subscription subscription;
    Callback shareCall;
    View contentView;


    String status = "0";//活动状态  ：0 进行中 1已结束

    /**
     * The arguments bundle is empty; the instance is configured afterwards through setShareCall or
     * setActTab.
     */
    public static ActFragment newInstance() {
        Bundle args = new Bundle();
        ActFragment fragment = new ActFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns this so the share callback can be chained onto newInstance; each row's share button
     * passes it that row's id.
     */
    public ActFragment setShareCall(Callback shareCall) {
        this.shareCall = shareCall;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in contentView because onViewCreated binds against it.
        contentView = inflater.inflate(R.layout.fragment_find_child_layout, null);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Binding must happen before initListView, which uses lv and statusView right away.
        ButterKnife.bind(this, contentView);
        super.onViewCreated(view, savedInstanceState);
        initListView();
        getData(1);
    }

    public void setActTab(boolean active) {
        if (active)
            status = "0";
        else status = "1";
        getData(1);
    }

    /**
     * Mode 1 restarts from page 1; any other mode advances one page and remembers the old one. For
     * example, with page at 3 a pull-up sets prevPage to 3 and requests page 4.
     */
    private void getData(int mode) {
        if (mode == 1) {
            page = 1;
            prevPage = 1;
        } else prevPage = page++;
        subscription = FindServiceImpl.getInstance().actList(page, status, getCb(mode));
    }

    private void initListView() {
        // Tapping the status view retries from page 1 and shows the loading state until the
        // callback sets success or error.
        statusView.setListener(view -> {
            statusView.setStatus(ViewStatus.LOADING);
            getData(1);
        });
        adapter = new CommonAdapter<ActResp.DataBean>(getContext(), R.layout.item_activity_layout, list) {
            @Override
            protected void convert(ViewHolder viewHolder, ActResp.DataBean item, int position) {
                ImageView banner = viewHolder.getView(R.id.banner);
                TextView txtLike = viewHolder.getView(R.id.txt_like);
                viewHolder.setText(R.id.name, item.getTitle());
                viewHolder.setText(R.id.txt_like, String.valueOf(item.getLikes()));
                viewHolder.setText(R.id.txt_visit, String.valueOf(item.getViews()));
                viewHolder.setText(R.id.txt_local, item.getLocal());
                viewHolder.setText(R.id.txt_money, item.getPrice() + "元");
                viewHolder.setOnClickListener(R.id.btn_share, view -> {
                    if (shareCall != null)
                        shareCall.call(item.getId());
                });
                viewHolder.setOnClickListener(R.id.ic_like, view -> {
                    if (item.is_like()) {
                        Toasts.show("您已经赞过了");
                    } else if (!AppCache.isLogin()) {
                        LoginActivity.start(getActivity());
                    } else {
                        item.setIs_like(true);
                        // The new count is read back from the displayed text and raised by one,
                        // then notifyDataSetChanged redraws the row before the server request is
                        // made.
                        item.setLikes(Integer.parseInt(txtLike.getText().toString()) + 1);
                        notifyDataSetChanged();
                        FindServiceImpl.getInstance().like(2,
                                item.getId(), new ActionExt<CodeResp>(getActivity()) {
                                    @Override
                                    public void onFailed(Throwable e, Object... objects) {
                                        // The optimistic like stays in place on failure.
                                    }
                                });
                    }
                });
                // The photo field is a path that is appended to the server base URL.
                Glide.with(getContext()).load(Server.getBaseUrl() + item.getPhoto()).into(banner);
            }
        };
        // BOTH enables pull-down, which reloads page 1, and pull-up, which fetches the next page.
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        lv.setHeaderLayout(new DefaultHeaderLayout(getContext()));
        lv.setFooterLayout(new DefaultFooterLayout(getContext()));
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getData(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getData(2);
            }
        });
        lv.setOnItemClickListener((parent, itemView, position, id) -> {
            // The position is shifted by one because the refreshable list counts its header row
            // first, so position 1 maps to list index 0.
            ActDetailActivity.start(getContext(), String.valueOf(list.get(position - 1).getId()), list.get(position - 1).getTitle());
        });
        lv.setAdapter(adapter);
    }


    private IAction<ActResp> getCb(int mode) {
        return new ActionExt<ActResp>(getActivity()) {
            @Override
            public void onOver() {
                super.onOver();
                // Stops the header or footer spinner started by a pull, so the list can accept the
                // next pull.
                lv.onRefreshComplete();
            }

            @Override
            public void onSuccess(ActResp body) {
                super.onSuccess(body);
                // A reply whose status code is not 200 is treated like a failure.
                if (body.getMeta().getStatus_code() != 200) {
                    // Rolled back as in onFailed, so the next pull-up asks for the same page.
                    page = prevPage;
                    statusView.setStatus(ViewStatus.NET_ERR);
                } else {
                    // A reload replaces the rows on screen, while a pull-up appends to them. An
                    // empty pull-up page only shows the no-more toast and leaves page advanced, so
                    // the next pull-up asks for the page after it.
                    if (mode == 1)
                        list.clear();
                    if (mode == 2 && body.getData().size() == 0)
                        Toasts.show(getResources().getString(R.string.load_no_more));
                    list.addAll(body.getData());
                    adapter.notifyDataSetChanged();
                    statusView.setStatus(ViewStatus.SUCCESS);
                }
            }

            @Override
            public void onFailed(Throwable e, Object... objects) {
                super.onFailed(e, objects);
                // Restores the page counter; for example, a failed request for page 4 leaves page
                // at 3.
                page = prevPage;
                statusView.setStatus(ViewStatus.NET_ERR);
            }
        };
    }

    @Override
    public void onDestroyView() {
        // Cancelling before unbind keeps a late reply from reaching lv or statusView after they
        // are set to null.
        if (subscription != null) subscription.unsubscribe();
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
