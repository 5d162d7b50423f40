/*
 * Screen that lists all communities in a two-column grid and returns the tapped one to the caller.
 * onCreate sets the title, builds the adapter over the shared list and then requests data. A
 * successful response with status code 200 fills the list and refreshes the adapter. Any other
 * code or a failure shows an error state whose listener shows loading and requests again. Tapping
 * a cell sets the result with the item under "data" and closes the screen.
 */
package com.albevik.o2o.ui.user.activity;

import android.app.Activity;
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
import com.albevik.o2o.bean.resp.AllSQResp;
import com.albevik.o2o.core.base.BaseActivity;
import com.albevik.o2o.core.utils.DensityUtil;
import com.albevik.o2o.data.ActionExt;
import com.albevik.o2o.data.Server;
import com.albevik.o2o.ui.user.impl.AddressImpl;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：所有社区
 */
public class AllSQActivity extends BaseActivity {

    /**
     * Result code the caller receives along with the chosen item in the "data" extra.
     */
    public static final int SQ_RET_CODE = 30336;
    /**
     * Request code that both start overloads use with startActivityForResult.
     */
    public static final int SQ_REQ_CODE = 30337;
    @Bind(R.id.btn_back)
    RelativeLayout btnBack;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.btn_right_txt)
    TextView btnRightTxt;
    @Bind(R.id.btn_right)
    RelativeLayout btnRight;
    @Bind(R.id.rv)
    RecyclerView rv;
    @Bind(R.id.status_view)
    StatusView statusView;
    List<AllSQResp.DataBean> list=new ArrayList<>();
    CommonAdapter<AllSQResp.DataBean> adapter;

    AddressImpl addressImpl=AddressImpl.getInstance();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_all_sq;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("社区");
        initListView();
        // The adapter has to exist before the request, because the success callback calls
        // notifyDataSetChanged on it.
        getNetWork();

    }

    private void getNetWork() {
        addressImpl.getAllSq(new ActionExt<AllSQResp>(getActivity()) {
            @Override
            public void onSuccess(AllSQResp body) {
                super.onSuccess(body);
                // Status code 200 inside the body is what counts as success here; any other value
                // shows the error state even though the request itself completed.
                if(body.getMeta().getStatus_code()==200){
                    statusView.setStatus(ViewStatus.SUCCESS);
                    // New items are appended to the list the adapter already holds, then the
                    // adapter is told to redraw.
                    list.addAll(body.getData());
                    adapter.notifyDataSetChanged();
                } else {
                    statusView.setStatus(ViewStatus.NET_ERR);
                }
            }

            @Override
            public void onFailed(Throwable throwable, Object... objects) {
                super.onFailed(throwable, objects);
                statusView.setStatus(ViewStatus.NET_ERR);
            }
        });
    }

    private void initListView() {
        // Tapping the status view puts it in the loading state and repeats the request.
        statusView.setListener(view -> {
            statusView.setStatus(ViewStatus.LOADING);
            getNetWork();
        });

        adapter = new CommonAdapter<AllSQResp.DataBean>(getContext(),R.layout.item_all_sq,list) {
            @Override
            protected void convert(ViewHolder holder, AllSQResp.DataBean item, int position) {
                holder.getConvertView().setOnClickListener(view -> {
                    // The item is attached as the "data" extra, so the caller reads the chosen
                    // community from the returned Intent.
                    setResult(SQ_RET_CODE,new Intent().putExtra("data",item));
                    finish();
                });
                ImageView bg = holder.getView(R.id.bg);
                // Image paths in the response are relative; they are loaded from the server base
                // URL plus item.getImg().
                Glide.with(AllSQActivity.this.getContext()).load(Server.getBaseUrl()+item.getImg()).into(bg);
                holder.setText(R.id.name,item.getTitle());
            }
        };

        GridLayoutManager gridLayoutManager=new GridLayoutManager(getContext(),2);

        rv.setLayoutManager(gridLayoutManager);
        // Cells in the left column (even positions) get left=space and right=space/2. Cells in the
        // right column (odd positions) get left=space/2 and right=space. With space = 20dp, both
        // outer edges get 20dp and the two inner halves add up to 20dp between the columns.
        final int space = DensityUtil.dip2px(getContext(), 20);
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = space;
                outRect.bottom = space;
                outRect.right = space / 2;
                if (parent.getChildLayoutPosition(view) % 2 != 0) {
                    outRect.left = space / 2;
                    outRect.right = space;
                }
            }
        });
        rv.setAdapter(adapter);
    }

    @OnClick(R.id.btn_back)
    public void onClick() {
        finish();
    }

    public static void start(Activity activity){
        start(activity,null);
    }

    public static void start(Activity activity, Intent intent){
        Intent i=new Intent();
        i.setClass(activity,AllSQActivity.class);
        // With SINGLE_TOP, starting the screen while it is already on top reuses that instance
        // instead of stacking a second one.
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if(intent!=null){
            // Copies the extras of an optional caller Intent onto the launch Intent;
            // start(activity) passes null and so adds none.
            i.putExtras(intent);
        }
        activity.startActivityForResult(i,SQ_REQ_CODE);
    }
}
