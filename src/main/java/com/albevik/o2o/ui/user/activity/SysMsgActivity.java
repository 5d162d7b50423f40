/*
 * Shows a paged list of system messages with pull-down refresh, pull-up load-more and a header
 * button that clears them. onCreate sets the header texts, builds the adapter over the shared list
 * field, wires the pull and retry listeners, then loads page 1. getNetWork is the one loading
 * path: it moves page before calling SysMsgImpl and restores it from prevPage on a failed or
 * non-200 reply, while onOver ends the pull indicator. The latest load is kept in http so
 * onDestroy can cancel it.
 */
package com.albevik.o2o.ui.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlelia.sview.StatusView;
import cn.garlelia.sview.ViewStatus;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.albevik.o2o.R;
import com.albevik.o2o.bean.resp.CodeResp;
import com.albevik.o2o.bean.resp.SysMsgResp;
import com.albevik.o2o.core.base.BaseActivity;
import com.albevik.o2o.core.weiget.DialogMaker;
import com.albevik.o2o.data.ActionExt;
import com.albevik.o2o.ui.user.impl.SysMsgImpl;
import com.albevik.o2o.utils.TimeUtlis;
import com.albevik.o2o.utils.Toasts;
import com.albevik.o2o.weiget.loadinglayout.DefaultFooterLayout;
import com.albevik.o2o.weiget.loadinglayout.DefaultHeaderLayout;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class SysMsgActivity extends BaseActivity {
    @Bind(R.id.btn_back)
    RelativeLayout btnBack;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.btn_right_txt)
    TextView btnRightTxt;
    @Bind(R.id.btn_right)
    RelativeLayout btnRight;
    @Bind(R.id.lv)
    PullToRefreshListView lv;
    @Bind(R.id.status_view)
    StatusView statusView;


    /**
     * Backing list handed to the adapter; loads and the clear action change it in place and then
     * notify the adapter, so it must not be swapped for a new list.
     */
    List<SysMsgResp.DataBean> list = new ArrayList<>();
    CommonAdapter<SysMsgResp.DataBean> adapter;
    /**
     * Last page requested; starts at 1 and is moved before each request is sent.
     */
    int page = 1;
    // page before the current request, restored when the request fails
    int prevPage;
    // The latest message list request, cancelled with the screen.
    Subscription http;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initListView();
        getNetWork(1);
    }


    /**
     * Mode 1 resets to page 1 and replaces the list; any other mode advances page and appends. The
     * page is moved before the request, so prevPage keeps the old value for rollback.
     */
    private void getNetWork(final int mode) {
        prevPage = page;
        if (mode == 1) {
            page = 1;
        } else {
            page++;
        }
        // Each call overwrites http, so only the most recent load is held for cancelling.
        http = SysMsgImpl.getInstance().sysMsg(page, new ActionExt<SysMsgResp>(getActivity()) {

            @Override
            public void onSuccess(SysMsgResp body) {
                super.onSuccess(body);
                // Only a 200 status counts as success. Example: with page 3 shown, a pull-up sets
                // page to 4; a non-200 reply restores 3, so the next pull-up asks for 4 again.
                if (body.getMeta().getStatus_code() == 200) {
                    statusView.setStatus(ViewStatus.SUCCESS);
                    // The list is cleared only on a successful refresh, so a failed refresh keeps
                    // the old rows on screen.
                    if (mode == 1) {
                        list.clear();
                    }
                    // An empty first page replaces the SUCCESS state set just above with EMPTY; an
                    // empty later page keeps the rows and only shows a toast.
                    if (mode == 1 && body.getData().size() == 0) {
                        statusView.setStatus(ViewStatus.EMPTY);
                    }
                    if (mode != 1 && body.getData().size() == 0) {
                        Toasts.show("没有更多消息了");
                    }
                    list.addAll(body.getData());
                    adapter.notifyDataSetChanged();
                } else {
                    page=prevPage;
                    if (mode == 1) {
                        statusView.setStatus(ViewStatus.NET_ERR);
                    }else{
                        Toasts.show(body.getMeta().getMessage());
                    }
                }
            }

            @Override
            public void onFailed(Throwable e, Object... objects) {
                super.onFailed(e, objects);
                // Only a failed first-page load switches to the error state; a failed load-more
                // leaves the list visible.
                if (mode == 1) {
                    statusView.setStatus(ViewStatus.NET_ERR);
                }
                page=prevPage;
            }

            @Override
            public void onOver() {
                super.onOver();
                // Stops the header or footer refresh indicator once the request ends.
                lv.onRefreshComplete();
            }


        });
    }

    private void initListView() {
        statusView.setListener(new StatusView.Listener() {
            @Override
            public void onErrClick(View view) {
                // Retrying from the error state shows LOADING and reloads page 1.
                statusView.setStatus(ViewStatus.LOADING);
                getNetWork(1);
            }
        });
        adapter = new CommonAdapter<SysMsgResp.DataBean>(getContext(), R.layout.item_sysmsg, list) {
            @Override
            protected void convert(ViewHolder holder, SysMsgResp.DataBean item, int position) {

                // Appending the text "000" scales the dateline by 1000, e.g. 1234 becomes
                // "1234000", before it is formatted.
                String time = TimeUtlis.friendlyFormat(item.getDateline() + "000");


                holder.setText(R.id.time, (time));
                holder.setText(R.id.content, item.getContent());


            }
        };

        // BOTH enables pull-down, which calls mode 1 to refresh, and pull-up, which calls mode 2
        // to append.
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        lv.setHeaderLayout(new DefaultHeaderLayout(getContext()));
        lv.setFooterLayout(new DefaultFooterLayout(getContext()));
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
        lv.setAdapter(adapter);
    }

    private void initViews() {
        this.title.setText("系统消息");
        this.btnRightTxt.setText("清空");
        // The right button is shown because it triggers the clear action in onClick.
        this.btnRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sys_msg;
    }

    @Override
    protected void onDestroy() {
        // A load still running is cancelled, so it doesn't reach the views released next.
        unSubscribed(http);
        super.onDestroy();
    }

    @OnClick({R.id.btn_back, R.id.btn_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_right:
                // On a 200 reply the local list is emptied without reloading; the reply's message
                // is toasted either way.
                SysMsgImpl.getInstance().clearMsg(new ActionExt<CodeResp>(getActivity()) {

                    @Override
                    public void onBegin() {
                        super.onBegin();
                        // The progress dialog covers the clear request and is closed in onOver.
                        DialogMaker.showProgressDialog(getContext(), "", false);
                    }

                    @Override
                    public void onOver() {
                        super.onOver();
                        DialogMaker.dismissProgressDialog();
                    }



                    @Override
                    public void onSuccess(CodeResp body) {
                        super.onSuccess(body);
                        if (body.getStatus_code() == 200) {
                            list.clear();
                            adapter.notifyDataSetChanged();
                        }
                        Toasts.show(body.getMessage());
                    }
                });
                break;
        }
    }

    /**
     * Builds an explicit intent; SINGLE_TOP reuses the screen if it is already on top, and extras
     * of the given intent are copied only when it is non-null.
     */
    public static void start(Context context, Intent intent) {
        Intent starter = new Intent();
        starter.setClass(context, SysMsgActivity.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (intent != null)
            starter.putExtras(intent);

        context.startActivity(starter);
    }

    public static void start(Context context) {
        start(context, null);
    }


}
