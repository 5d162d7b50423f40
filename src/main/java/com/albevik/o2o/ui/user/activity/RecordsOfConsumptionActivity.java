/*
 * Shows the balance records as a pull-to-refresh list loaded one page at a time through
 * BalanceImpl.records. onCreate sets the title and builds the adapter over the list field. It
 * wires pull-down to reload page 1 and pull-up to fetch the next page, then requests page 1. Each
 * successful reply either replaces or extends the list, then calls notifyDataSetChanged. The
 * StatusView shows the empty or error state for first-page loads, and tapping it reloads page 1.
 */
package com.albevik.o2o.ui.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlelia.sview.StatusView;
import cn.garlelia.sview.ViewStatus;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.albevik.o2o.R;
import com.albevik.o2o.bean.resp.RecordsResp;
import com.albevik.o2o.core.base.BaseActivity;
import com.albevik.o2o.data.ActionExt;
import com.albevik.o2o.ui.user.impl.BalanceImpl;
import com.albevik.o2o.utils.TimeUtlis;
import com.albevik.o2o.utils.Toasts;
import com.albevik.o2o.weiget.loadinglayout.DefaultFooterLayout;
import com.albevik.o2o.weiget.loadinglayout.DefaultHeaderLayout;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RecordsOfConsumptionActivity extends BaseActivity {
    /**
     * The adapter is built over this same ArrayList, and the list is changed in place, so the
     * adapter sees new rows after notifyDataSetChanged.
     */
    CommonAdapter<RecordsResp.DataBean> adapter;
    List<RecordsResp.DataBean> list =new ArrayList<>();
    @Bind(R.id.btn_back)
    View btnBack;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.btn_right)
    View btnRight;
    @Bind(R.id.lv)
    PullToRefreshListView lv;
    @Bind(R.id.btn_paycheck)
    View btnPaycheck;

    @Bind(R.id.status_view)
    StatusView statusView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initListView must run before getNetWork, because the reply callbacks use the adapter and
        // the list's refresh controls.
        initViews();
        initListView();
        getNetWork(1);
    }
    /**
     * page holds the last page requested. prevPage saves the value from before a request so a failure
     * can roll it back. For example, at page 3 a pull-up asks for page 4; if that fails, page
     * returns to 3 and the next pull-up asks for 4 again.
     */
    int page=1;
    int prevPage;
    /**
     * A mode of 1 reloads from the first page; any other value, 2 from pull-up, fetches the next
     * page.
     */
    private void getNetWork(int mode) {
        prevPage=this.page;
        if(mode==1){
            page=1;
        }else{
            page++;
        }
        BalanceImpl.getInstance().records(page, new ActionExt<RecordsResp>(getActivity()) {
            @Override
            public void onOver() {
                super.onOver();
                // The pull listeners start requests but never end the refresh indicator
                // themselves; this is where the list's pull animation is completed.
                lv.onRefreshComplete();
            }

            @Override
            public void onSuccess(RecordsResp body) {
                super.onSuccess(body);
                // SUCCESS is set first, then replaced by EMPTY when a first-page reload returns no
                // rows.
                if(body.getMeta().getStatus_code()==200){
                    statusView.setStatus(ViewStatus.SUCCESS);
                    // A reload clears the old rows before adding, so page 1 replaces the list
                    // instead of appending to it.
                    if(mode==1){
                        list.clear();
                    }
                    if(mode==1 && body.getData().size()==0){
                        statusView.setStatus(ViewStatus.EMPTY);
                    }
                    // An empty later page leaves the rows as they are and keeps the incremented
                    // page. At page 3, an empty page 4 leaves page at 4, and the next pull-up asks
                    // for 5.
                    if(mode!=1 && body.getData().size()==0){
                        Toasts.show("没有更多记录了");
                    }
                    list.addAll(body.getData());
                    adapter.notifyDataSetChanged();
                }else{
                    // A non-200 status rolls page back. First-page loads switch the whole view to
                    // the error state, while later pages only toast the server message and keep
                    // the current rows.
                    page=prevPage;
                    if(mode==1){
                        statusView.setStatus(ViewStatus.NET_ERR);
                    }else{
                        Toasts.show(body.getMeta().getMessage());
                    }
                }
            }

            @Override
            public void onFailed(Throwable e, Object... objects) {
                super.onFailed(e, objects);
                if(mode==1) {
                    statusView.setStatus(ViewStatus.NET_ERR);
                }
                // The rollback also covers reloads: a failed pull-down while at page 3 restores 3,
                // so the next pull-up asks for 4.
                page=prevPage;
            }
        });
    }

    private void initViews() {
        title.setText("余额记录");
    }
    private void initListView() {
        // Tapping the status view shows the loading state and reloads from page 1.
        statusView.setListener((v)->{
            statusView.setStatus(ViewStatus.LOADING);
            getNetWork(1);
        });
        adapter=new CommonAdapter<RecordsResp.DataBean>(getContext(),R.layout.item_records_consumption,list) {
            @Override
            protected void convert(ViewHolder viewHolder, RecordsResp.DataBean item, int position) {
                 viewHolder.setText(R.id.title,item.getIntro());
                 // The dateline is turned into a string before TimeUtlis formats it with the
                 // yyyy-MM-dd pattern.
                 viewHolder.setText(R.id.time, TimeUtlis.timeStamp2Str(String.valueOf(item.getDateline()),"yyyy-MM-dd"));
                 viewHolder.setText(R.id.money,String.valueOf(item.getNumber()));
            }
        };
        // BOTH enables pull-down and pull-up, which the OnRefreshListener2 below maps to a reload
        // and a next-page fetch.
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        lv.setFooterLayout(new DefaultFooterLayout(getContext()));
        lv.setHeaderLayout(new DefaultHeaderLayout(getContext()));
        lv.setAdapter(adapter);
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
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_records_of_consumption;
    }

    public static void start(Context context){
        start(context,null);
    }

    public static void start(Context context,Intent extras){
        Intent intent=new Intent();
        intent.setClass(context,RecordsOfConsumptionActivity.class);
        // SINGLE_TOP avoids stacking a second copy when this screen is already on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if(extras!=null)
            intent.putExtras(extras);
        context.startActivity(intent);
    }

    @OnClick({R.id.btn_back, R.id.btn_right})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_back:
                finish();
                break;
        }
    }
}
