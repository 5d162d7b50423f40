/*
 * Shows the subcategories of one service category as a two-column grid of cards, each with a
 * banner, an icon and a title. Tapping a card opens a screen chosen by the subcategory's type and
 * how many services it has. The category comes from the launching intent under "data". onCreate
 * reads it and copies its children into the list before building the title and the grid, because
 * both read that state.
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

import com.bumptech.glide.Glide;
import com.albevik.o2o.R;
import com.albevik.o2o.bean.ServiceCateItemBean;
import com.albevik.o2o.bean.resp.ServiceCateResp;
import com.albevik.o2o.core.base.BaseActivity;
import com.albevik.o2o.core.utils.DensityUtil;
import com.albevik.o2o.data.Server;
import com.albevik.o2o.ui.shop.activity.VegetablesActivity;
import com.albevik.o2o.utils.Toasts;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ServiceCateActivity extends BaseActivity {
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.btn_right_txt)
    TextView btnRightTxt;
    @Bind(R.id.btn_right)
    RelativeLayout btnRight;
    @Bind(R.id.rv)
    RecyclerView rv;
    @Bind(R.id.btn_back)
    RelativeLayout btnBack;

    /**
     * This is the category bean read from the intent in onCreate, and initViews reads its title
     * from it.
     */
    ServiceCateItemBean data;

    CommonAdapter<ServiceCateResp.DataBean.ChildrensBean> adapter;

    /**
     * This is the backing list handed to the adapter, so it is filled before the adapter is
     * created.
     */
    List<ServiceCateResp.DataBean.ChildrensBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews and the grid both depend on this extra, so the launching intent has to carry a
        // parcelable under "data".
        data = getIntent().getParcelableExtra("data");
        list.addAll(data.getChildrens());
        initViews();
        initListView();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_service_cate;
    }

    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, ServiceCateActivity.class);
        // SINGLE_TOP reuses an instance that is already on top of the stack instead of stacking a
        // second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    private void initViews() {
        title.setText(data.getTitle());
    }

    private void initListView() {
        adapter = new CommonAdapter<ServiceCateResp.DataBean.ChildrensBean>(getContext(), R.layout.item_cate_service, list) {
            @Override
            protected void convert(ViewHolder holder, final ServiceCateResp.DataBean.ChildrensBean item, int position) {
                ImageView bg = holder.getView(R.id.bg);
                ImageView icon = holder.getView(R.id.icon);
                TextView name = holder.getView(R.id.name);
                name.setText(item.getTitle());
                // Banner and icon fields hold paths, so the server base URL is prefixed to form
                // the full image address.
                Glide.with(getContext()).load(Server.getBaseUrl()+item.getBanner()).into(bg);
                Glide.with(getContext()).load(Server.getBaseUrl()+item.getIcon()).into(icon);
                // Type 2 opens the vegetables screen with the item id, whatever the count.
                // Otherwise a count above 1 opens the service list, with pid, title and type
                // passed as strings. A count of 0 shows a placeholder toast. Any other count, such
                // as 1, opens that single service's detail by serve_id.
                holder.setOnClickListener(R.id.content_view, view -> {
                    if(item.getType()==2){
                        VegetablesActivity.start(getContext(),item.getId());
                    }else {
                        if (item.getServe_count() > 1) {
                            Intent ext = new Intent();
                            ext.putExtra("pid", String.valueOf(item.getId()));
                            ext.putExtra("title", item.getTitle());
                            ext.putExtra("type", String.valueOf(item.getType()));
                            ServiceListActivity.start(getContext(), ext);
                        } else if (item.getServe_count() == 0) {
                            Toasts.show("正在筹备中..");
                        } else {
                            ServiceDetailActivity.start(getContext(), item.getServe_id(), String.valueOf(item.getType()), item.getTitle(), item.getId());
                        }
                    }
                });

            }
        };
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        rv.setLayoutManager(gridLayoutManager);
        // The spacing is converted from 20dp to pixels, so on a density-2 screen it becomes 40px.
        final int space = DensityUtil.dip2px(getContext(), 20);
        // Two-column grid: outer edges get the full space, the middle gutter is split between columns
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // With space at 40px, an even position, which is the left column, gets 40 on the
                // left and 20 on the right. An odd position gets 20 on the left and 40 on the
                // right. So the outer margins and the middle gap are all 40px, and every row has
                // 40px below it.
                outRect.left = space;
                outRect.bottom = space;
                outRect.right = space / 2;
                // Each item spans one of the two columns, so odd positions always fall in the
                // right column.
                if (parent.getChildLayoutPosition(view) % 2 != 0) {
                    outRect.left = space / 2;
                    outRect.right = space;
                }
            }
        });
        rv.setAdapter(adapter);

    }

    /**
     * Closes the screen and returns to whichever activity launched it.
     */
    @OnClick(R.id.btn_back)
    public void onClick() {
        finish();
    }
}
