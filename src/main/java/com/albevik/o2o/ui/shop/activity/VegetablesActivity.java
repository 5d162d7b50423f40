/*
 * Shows a pull-to-refresh list of items from one category, lets the user set quantities with plus
 * and minus buttons, and turns the chosen items into an order. After a login check, onCreate reads
 * the category id from the launch intent, builds the list and adapter, then asks for the items and
 * the banner data. Row buttons change the shared priceHelper and refresh the running total, and
 * the rows read their counts back from it when redrawn. The go button packs priceHelper's contents
 * into a ServiceBean and opens CreateOrderActivity. The banner, once loaded, is added as a list
 * header and opens a detail screen chosen by each entry's type.
 */
package com.albevik.o2o.ui.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlelia.sview.StatusView;
import cn.garlelia.sview.ViewStatus;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.albevik.o2o.R;
import com.albevik.o2o.bean.GoodsBean;
import com.albevik.o2o.bean.ServiceBean;
import com.albevik.o2o.bean.resp.Banner2Resp;
import com.albevik.o2o.bean.resp.ServiceCateListResp;
import com.albevik.o2o.bean.resp.ShopListResp;
import com.albevik.o2o.core.base.BaseActivity;
import com.albevik.o2o.core.imageloader.GlideImageLoader;
import com.albevik.o2o.core.utils.DensityUtil;
import com.albevik.o2o.data.ActionExt;
import com.albevik.o2o.data.Server;
import com.albevik.o2o.ui.finded.activity.ActDetailActivity;
import com.albevik.o2o.ui.lease.activity.LeaseDetailActivity;
import com.albevik.o2o.ui.order.activity.CreateOrderActivity;
import com.albevik.o2o.ui.service.activity.ServiceDetailActivity;
import com.albevik.o2o.ui.service.impl.ServicesImpl;
import com.albevik.o2o.ui.shop.PriceHelper;
import com.albevik.o2o.ui.shop.impl.ShopServiceImpl;
import com.albevik.o2o.utils.Toasts;
import com.albevik.o2o.utils.Utils;
import com.albevik.o2o.weiget.loadinglayout.EmptyLoadingLayout;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class VegetablesActivity extends BaseActivity {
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
    @Bind(R.id.txt_count)
    TextView txtCount;
    @Bind(R.id.txt_msg)
    TextView txtMsg;
    @Bind(R.id.view_msg)
    LinearLayout viewMsg;
    @Bind(R.id.btn_go)
    Button btnGo;

    /**
     * Adapter over list; it must exist before getNetWork's callback calls notifyDataSetChanged.
     */
    CommonAdapter<ServiceCateListResp.DataBean> adapter;

    /**
     * Filled in place, never replaced, because the adapter holds this same object; its first
     * element also supplies the cate_id for the order.
     */
    List<ServiceCateListResp.DataBean> list = new ArrayList<>();

    /**
     * Cart for this screen: the source of row counts, the displayed total and the order contents.
     */
    PriceHelper priceHelper= new PriceHelper();
    //pid分类
    int pid;
    int cate_id;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_vegetables;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the login check fails, none of the setup runs, so no list or banner is loaded.
        // initListView comes before getNetWork because the fetch callback uses adapter and
        // statusView's retry listener.
        if (Utils.checkLogin(getActivity())) {
            // pid defaults to 0 when the intent has no "pid" extra; start(Context, int) always
            // sets it.
            pid=getIntent().getIntExtra("pid",0);
            cate_id=getIntent().getIntExtra("cate_id",0);
            initViews();
            initListView();
            getNetWork();
            getBannerData();
        }
    }
    private void getBannerData() {
        ShopServiceImpl.getInstance().getBannerData(new ActionExt<Banner2Resp>(getActivity()) {
            @Override
            public void onSuccess(Banner2Resp response) {
                super.onSuccess(response);
                // Any other status code is ignored, leaving the list with no banner header.
                if(response.getMeta().getStatus_code()==200){
                    initBanner(response.getData());
                }

            }

        });

    }
    private void getNetWork() {
        ServicesImpl.getInstance().getCateList(String.valueOf(pid), new ActionExt<ServiceCateListResp>(getActivity()) {
            @Override
            public void onSuccess(ServiceCateListResp response) {
                super.onSuccess(response);
                // The status view is set to SUCCESS even when the status code is not 200, so that
                // case appears only as a toast over an unchanged list.
                statusView.setStatus(ViewStatus.SUCCESS);
                if(response.getMeta().getStatus_code()==200){
                    // clear then addAll replaces the rows while keeping the object the adapter
                    // reads.
                    list.clear();
                    list.addAll(response.getData());
                    adapter.notifyDataSetChanged();

                }else{
                    Toasts.show(response.getMeta().getMessage());
                }
            }

            @Override
            public void onFailed(Throwable ex, Object... extra) {
                super.onFailed(ex, extra);
                // On a network failure the status view shows its error state, whose listener below
                // sets LOADING and fetches again.
                statusView.setStatus(ViewStatus.NET_ERR);
            }
        });

    }


    private void initListView() {
        statusView.setListener(view -> {
            statusView.setStatus(ViewStatus.LOADING);
            getNetWork();
        });
        adapter=new CommonAdapter<ServiceCateListResp.DataBean>(getContext(),R.layout.item_shop_vege,list) {
            @Override
            protected void convert(ViewHolder viewHolder, final ServiceCateListResp.DataBean item, int position) {
               final ImageView icon=viewHolder.getView(R.id.logo);
                // For example, a title of "Tomato" and a unit of "kg" give "Tomato (kg)".
                viewHolder.setText(R.id.title,item.getTitle()+" ("+item.getUnit()+")");
                viewHolder.setText(R.id.num_info, "#" + item.getRemark());
                viewHolder.setText(R.id.price_info, "￥" + item.getPrice());
                Glide.with(getContext()).load(Server.getBaseUrl()+item.getPhoto()).into(icon);
                // Rows are recycled, so the counter is set from priceHelper for this item.
                int count = 0;
                // Counts come from priceHelper entries with the same id, the last match winning;
                // an item absent from the cart shows 0.
                for (GoodsBean good : priceHelper.getList()) {
                    if (good.getId() == item.getId()) count = good.getNum();
                }
                viewHolder.setText(R.id.num, String.valueOf(count));
                // Each tap adds one GoodsBean with num 1; parseDouble throws if the item's price
                // is not numeric.
                viewHolder.setOnClickListener(R.id.btn_add,v->{
                    final TextView numTxt=viewHolder.getView(R.id.num);
                    // The current count is read from the row text set above, so that text must
                    // stay a plain integer.
                    int num=Integer.parseInt(numTxt.getText().toString());
                    GoodsBean goodsBean= new GoodsBean();
                    goodsBean.setNum(1);
                    goodsBean.setId(item.getId());
                    goodsBean.setName(item.getTitle());
                    goodsBean.setPrice(Double.parseDouble(item.getPrice()));
                    priceHelper.add(goodsBean);
                    numTxt.setText(String.valueOf(num+1));
                    txtCount.setText("共计：￥" + priceHelper.getTotal());
                });
                viewHolder.setOnClickListener(R.id.btn_sub,v->{
                    final TextView numTxt=viewHolder.getView(R.id.num);
                    int num=Integer.parseInt(numTxt.getText().toString());
                    // At 0 nothing is removed, so the displayed count never goes negative.
                    if(num>0){
                        priceHelper.remove(item.getId());
                        txtCount.setText("共计：￥" + priceHelper.getTotal());
                        numTxt.setText(String.valueOf(num-1));
                    }

                });

            }
        };
        // Empty loading layouts for header and footer, and the refresh callbacks below are empty,
        // so pulling does not reload anything.
        lv.setFooterLayout(new EmptyLoadingLayout(getContext()));
        lv.setHeaderLayout(new EmptyLoadingLayout(getContext()));
        lv.setAdapter(adapter);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        lv.getRefreshableView().setOnItemClickListener((a,v,p,l)->{
        });
    }


    private void initViews() {
        title.setText("菜篮子");
    }

    @OnClick({R.id.btn_back,R.id.btn_go})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_go:
                // With an empty cart the go button does nothing, with no message.
                if (priceHelper.getList().size() == 0)
                    return;
                ServiceBean serviceBean= new ServiceBean();
                serviceBean.setType(4);
                serviceBean.setTime(false);
                serviceBean.setName("菜篮子");
                serviceBean.setNum(false);
                // The order's cate_id is taken from the first listed item, so an empty list stops
                // here with a toast.
                if(list==null||list.size()==0){
                    Toasts.show("获取不到Cate_id");
                    return;
                }
                serviceBean.setCate_id(String.valueOf(list.get(0).getCate_id()));
                serviceBean.setPay(true);
                // ext carries priceHelper's string form, while list and amount carry the items and
                // the total.
                serviceBean.setExt(priceHelper.toString());
                serviceBean.setList(priceHelper.getList());
                serviceBean.setListGoodAmount(priceHelper.getTotal());
                serviceBean.setServiceTimeEnable(false);
                Intent intent= new Intent();
                intent.putExtra("data",serviceBean);
                CreateOrderActivity.start(getContext(),intent);

                break;
        }
    }

    private void initBanner(List<Banner2Resp.DataBean> bannerDataList) {
        Banner banner = new Banner(getContext());
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        // Height is 0.5625 (9/16) of the first value from DensityUtil.getDispSize, truncated; for
        // 1080 that is 607.5, cast to 607.
        double height = DensityUtil.getDispSize(getContext())[0] * 0.5625;
        layoutParams.height = (int)height;
        banner.setLayoutParams(layoutParams);
        List<String> imgs = new ArrayList<>();
        for (Banner2Resp.DataBean data : bannerDataList) {
            imgs.add(Server.getBaseUrl() + data.getBanner());
        }
        // The subtraction shows the listener's position is treated as 1-based: position 1 reads
        // index 0. Types other than 1 to 4 do nothing.
        banner.setOnBannerClickListener((position) -> {
            int type = bannerDataList.get(position - 1).getType();//类型(类型：1：服务分类 2：杂货店具体商品 3：活动 4：租赁)
            int id = bannerDataList.get(position-1).getPid();
            String title = bannerDataList.get(position-1).getTitle();
            String ext = bannerDataList.get(position-1).getExtend();

            if (type == 1) {
                Gson gson = new Gson();
                // Service banners carry their cate_id as a string in the JSON extension, parsed to
                // int for the detail screen.
                Banner2Resp.Banner2ServiceExt bannerExt = gson.fromJson(ext, Banner2Resp.Banner2ServiceExt.class);
                ServiceDetailActivity.start(getContext(), id, String.valueOf(type), title, Integer.parseInt(bannerExt.getCate_id()));
            } else if (type == 2) {
                Gson gson = new Gson();
                Banner2Resp.Banner2GoodsExt goodsExt = gson.fromJson(ext, Banner2Resp.Banner2GoodsExt.class);
                ShopListResp.DataBean dataBean = new ShopListResp.DataBean();
                List<ShopListResp.DataBean.PRMBean> PRM = new ArrayList<>();
                // Price options from the banner's extension become ShopListResp entries, with the
                // string id parsed to int.
                for (Banner2Resp.Banner2GoodsExt.PRMBean prm : goodsExt.getPRM()) {
                    ShopListResp.DataBean.PRMBean prmBean = new ShopListResp.DataBean.PRMBean();
                    prmBean.setId(Integer.parseInt(prm.getId()));
                    prmBean.setPrice(prm.getPrice());
                    prmBean.setSize(prm.getSize());
                    prmBean.setUnit(prm.getUnit());
                    PRM.add(prmBean);
                }
                dataBean.setPRM(PRM);
                dataBean.setId(id);
                dataBean.setName(title);
                dataBean.setFreight(goodsExt.getFreight());
                dataBean.setPhoto(goodsExt.getPhoto());
                dataBean.setRemark(goodsExt.getRemark());
                ShopDetailActivity.start(getContext(), dataBean);
            } else if (type == 3){
                Gson gson = new Gson();
                Banner2Resp.Banner2ActExt actExt = gson.fromJson(ext, Banner2Resp.Banner2ActExt.class);
                ActDetailActivity.start(getContext(), String.valueOf(id), title);
            } else if (type == 4){
                Gson gson = new Gson();
                Banner2Resp.Banner2LeasExt leasExt = gson.fromJson(ext, Banner2Resp.Banner2LeasExt.class);
                LeaseDetailActivity.start(getContext(), id, leasExt.getType());
            }
        });
        banner.setBannerStyle(1);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(imgs);
        //设置轮播动画
        banner.setBannerAnimation(Transformer.Default);
        //设置是否自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(5000);
        //设置指示器位置
        banner.setIndicatorGravity(6);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
        // Each successful banner response adds one more header to the list.
        lv.getRefreshableView().addHeaderView(banner);
    }


    /**
     * Carries only pid, so cate_id falls back to 0 in onCreate.
     */
    public static void start(Context context, int pid) {
        Intent intent = new Intent();
        intent.putExtra("pid",pid);
        start(context, intent);
    }

    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, VegetablesActivity.class);
        // With SINGLE_TOP, an existing instance at the top of the stack is reused instead of a new
        // one being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The given intent's extras are copied across; a null extras just starts the screen with
        // none.
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }
}
