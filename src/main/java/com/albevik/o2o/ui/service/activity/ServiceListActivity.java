/*
 * Shows a two-column grid of the services under one parent category and opens the one the user
 * taps. onCreate continues only when the login check passes. It reads pid, title and type from the
 * intent and finishes at once when pid is empty; otherwise it shows the title, builds the grid and
 * then requests the data. The request's success callback refills the list that backs the adapter
 * and refreshes it, and the status view switches to success or network error. A tap opens
 * VegetablesActivity when type is 2 and ServiceDetailActivity for any other type.
 */
package com.albevik.o2o.ui.service.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlelia.sview.StatusView;
import cn.garlelia.sview.ViewStatus;

import com.bumptech.glide.Glide;
import com.albevik.o2o.R;
import com.albevik.o2o.bean.resp.ServiceCateListResp;
import com.albevik.o2o.core.base.BaseActivity;
import com.albevik.o2o.core.utils.DensityUtil;
import com.albevik.o2o.data.ActionExt;
import com.albevik.o2o.data.Server;
import com.albevik.o2o.ui.service.impl.ServicesImpl;
import com.albevik.o2o.ui.shop.activity.VegetablesActivity;
import com.albevik.o2o.utils.Toasts;
import com.albevik.o2o.utils.Utils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务列表
 */
public class ServiceListActivity extends BaseActivity {
    @Bind(R.id.btn_back)
    RelativeLayout btnBack;
    @Bind(R.id.title)
    TextView title2;
    @Bind(R.id.btn_right_txt)
    TextView btnRightTxt;
    @Bind(R.id.btn_right)
    RelativeLayout btnRight;
    @Bind(R.id.rv)
    RecyclerView rv;
    @Bind(R.id.status_view)
    StatusView statusView;
    /**
     * All three come from the intent extras of the same names; type is parsed with
     * Integer.parseInt on every item click, so it must hold a whole number in text form.
     */
    String pid, title, type;
    CommonAdapter<ServiceCateListResp.DataBean> adapter;
    /**
     * This same list object is passed to the adapter when it is built; getNetWork refills it in
     * place and then notifies the adapter.
     */
    List<ServiceCateListResp.DataBean> list = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_service_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the login check fails nothing below runs: no extras are read, no grid is built and
        // no request is sent.
        if (Utils.checkLogin(getActivity())) {
            pid = getIntent().getStringExtra("pid");
            title = getIntent().getStringExtra("title");
            type = getIntent().getStringExtra("type");
            if (Utils.isEmpty(pid))
                finish();
            else {
                // initListView must come before getNetWork, because the success callback calls
                // notifyDataSetChanged on the adapter that initListView creates.
                title2.setText(title);
                initListView();
                getNetWork();
            }
        }
    }

    /**
     * 网络请求
     */
    private void getNetWork() {
        ServicesImpl.getInstance().getCateList(pid, new ActionExt<ServiceCateListResp>(getActivity()) {
            @Override
            public void onSuccess(ServiceCateListResp body) {
                super.onSuccess(body);
                // The status is set to success even when the response code is not 200; in that
                // case the old list stays and only the server message is toasted.
                statusView.setStatus(ViewStatus.SUCCESS);
                if (body.getMeta().getStatus_code() == 200) {
                    // Clearing and then adding replaces the whole contents, so a repeated request
                    // does not duplicate items.
                    list.clear();
                    list.addAll(body.getData());
                    adapter.notifyDataSetChanged();
                } else
                    Toasts.show(body.getMeta().getMessage());
            }

            @Override
            public void onFailed(Throwable e, Object... objs) {
                super.onFailed(e, objs);
                statusView.setStatus(ViewStatus.NET_ERR);
            }
        });
    }

    private void initListView() {
        adapter = new CommonAdapter<ServiceCateListResp.DataBean>(getContext(), R.layout.item_cate_list, list) {
            @Override
            protected void convert(ViewHolder holder, final ServiceCateListResp.DataBean dataBean, int position) {
                ImageView icon = holder.getView(R.id.icon);
                holder.setText(R.id.name, dataBean.getTitle());
                // The image URL is the server base URL with the item's cover path appended to it.
                Glide.with(getContext()).load(Server.getBaseUrl() + dataBean.getCover()).into(icon);
                // An empty price shows the negotiable text; a price of "50" is shown as "￥50起".
                if (Utils.isEmpty(dataBean.getPrice()))
                    holder.setText(R.id.price, "面议");
                else
                    holder.setText(R.id.price, "￥" + dataBean.getPrice() + "起");
                holder.setText(R.id.remark, dataBean.getRemark());
                // For example, 12 sales is shown as "12人下单".
                holder.setText(R.id.hot, dataBean.getSales() + "人下单");
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (Integer.parseInt(type) == 2) { // 送菜上门
                            VegetablesActivity.start(getContext(), dataBean.getId());
                        } else {
                            ServiceDetailActivity.start(getContext(), dataBean.getId(), type, dataBean.getTitle(), dataBean.getCate_id()
                                    , dataBean.is_ptime());
                        }
                    }
                });
            }
        };
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        // The 20dp spacing is converted to pixels once, and every item offset below is derived
        // from it.
        final int space = DensityUtil.dip2px(getContext(), 20);
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = space;
                outRect.bottom = space;
                outRect.right = space / 2;
                // Even positions form the left column and get left = space, right = space / 2; odd
                // positions swap the two. With space = 60px the outer margins are 60 and the gap
                // between columns is 30 + 30 = 60. Every item gets space below it. space / 2 is
                // integer division, so 61 gives 30.
                int position = parent.getChildLayoutPosition(view);
                if (position % 2 != 0) {
                    outRect.left = space / 2;
                    outRect.right = space;
                }
            }
        });
        rv.setLayoutManager(gridLayoutManager);
        rv.setAdapter(adapter);
    }

    @OnClick(R.id.btn_back)
    public void onClick() {
        finish();
    }

    public static void start(Context context) {
        // No extras are passed, so the started screen gets no pid.
        ServiceListActivity.start(context, null);
    }

    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, ServiceListActivity.class);
        // With SINGLE_TOP, an instance already at the top of the task is reused instead of a new
        // one being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Copies every extra of the given intent into the new one.
        if (extras != null)
            intent.putExtras(extras);
        context.startActivity(intent);
    }
}
