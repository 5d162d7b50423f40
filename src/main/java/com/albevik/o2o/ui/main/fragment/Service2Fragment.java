/*
 * Builds the home service screen. On view creation it wires the button clicks, then starts the
 * banner request and the service category request through ServicesImpl, keeping each Subscription
 * in a field. A successful banner response fills the carousel, whose clicks route by item type to
 * service, goods, activity or lease screens. A successful category response is stored in
 * serviceCateResp and turned into one block per top-level category appended to cv: a two-column
 * grid when the category has three or more children, otherwise a ViewBuild layout. Every tile
 * click in both kinds of block goes through one listener that picks the destination screen, and
 * both subscriptions are cancelled in onDestroyView.
 */
package com.albevik.o2o.ui.main.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.garlelia.sview.StatusView;
import cn.garlelia.sview.ViewStatus;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.albevik.o2o.AppCache;
import com.albevik.o2o.R;
import com.albevik.o2o.bean.ServiceCateItemBean;
import com.albevik.o2o.bean.resp.Banner2Resp;
import com.albevik.o2o.bean.resp.ServiceCateResp;
import com.albevik.o2o.bean.resp.ShopListResp;
import com.albevik.o2o.core.Callback;
import com.albevik.o2o.core.base.BaseFragment;
import com.albevik.o2o.core.base.FillStatusImpl;
import com.albevik.o2o.core.imageloader.GlideImageLoader;
import com.albevik.o2o.core.utils.DensityUtil;
import com.albevik.o2o.data.ActionExt;
import com.albevik.o2o.data.Server;
import com.albevik.o2o.event.NavTabEvent;
import com.albevik.o2o.ui.DebugActivity;
import com.albevik.o2o.ui.finded.activity.ActDetailActivity;
import com.albevik.o2o.ui.lease.activity.LeaseDetailActivity;
import com.albevik.o2o.ui.service.activity.ServiceCateActivity;
import com.albevik.o2o.ui.service.activity.ServiceDetailActivity;
import com.albevik.o2o.ui.service.activity.ServiceListActivity;
import com.albevik.o2o.ui.service.activity.VoiceActivity;
import com.albevik.o2o.ui.service.impl.ServicesImpl;
import com.albevik.o2o.ui.service.utils.ViewBuild;
import com.albevik.o2o.ui.shop.activity.ShopDetailActivity;
import com.albevik.o2o.ui.shop.activity.VegetablesActivity;
import com.albevik.o2o.ui.user.activity.LoginActivity;
import com.albevik.o2o.ui.user.activity.OpenDoorActivity;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;

public class Service2Fragment extends BaseFragment {

    @Bind(R.id.seat)
    LinearLayout seat;
    @Bind(R.id.banner)
    Banner      banner;
    @Bind(R.id.btn_by)
    View        btnBy;
    @Bind(R.id.btn_opendoor)
    View        btnOpenDoor;
    @Bind(R.id.status_view)
    StatusView  statusView;
    @Bind(R.id.logo)
    ImageView   logo;
    @Bind(R.id.cv)
    LinearLayout cv;
    @Bind(R.id.btn_share)
    View        btnShare;
    /**
     * Shared ServicesImpl singleton that issues both requests; each call returns a Subscription
     * stored below so onDestroyView can cancel it.
     */
    ServicesImpl services             = ServicesImpl.getInstance();
    /**
     * Optional share handler that stays null unless setCb is called, in which case the share
     * button does nothing.
     */
    Callback     cb;
    /**
     * Last successful category response; initRec and the ViewBuild callbacks read categories from
     * it by index, so it must be set before initRec runs.
     */
    ServiceCateResp serviceCateResp;
    Subscription bannerSubscription, cateSubscription;

    /**
     * Inflated with a null parent, so the layout params on the XML root are not applied by
     * inflate.
     */
    View                        contentView;

    /**
     * Returns this so the handler can be chained on creation, e.g. newInstance().setCb(cb).
     */
    public Service2Fragment setCb(Callback cb) {
        this.cb = cb;
        return this;
    }


    /**
     * Attaches an empty Bundle; the shown code reads no arguments from it.
     */
    public static Service2Fragment newInstance() {
        Bundle args = new Bundle();
        Service2Fragment fragment = new Service2Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_service_layout, null);
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The fill status is installed before super.onViewCreated, and click handlers, including
        // the status view's retry listener, are wired before initData starts any request.
        setFillStatus(new FillStatusImpl(getContext(), seat));
        super.onViewCreated(view, savedInstanceState);
        initEvents();
        initData();
    }

    //初始化点击事件
    private void initEvents() {
        // Retry tap on the status view shows LOADING and repeats both requests, replacing the
        // stored subscriptions with new ones.
        statusView.setListener(view -> {
            statusView.setStatus(ViewStatus.LOADING);
            initData();
        });

        btnBy.setOnClickListener(view -> {
            // Both this button and the door button send logged-out users to the login screen
            // first.
            if (AppCache.isLogin()) {
                VoiceActivity.start(getContext());
            } else {
                LoginActivity.start(getActivity());
            }
        });

        btnOpenDoor.setOnClickListener(view -> {
            if (AppCache.isLogin()) {
                // Logged-in users whose is_auth is false get a tip dialog instead of the door
                // screen.
                if (AppCache.getUser().is_auth()) {
                    OpenDoorActivity.start(getContext());
                } else {
                    // The dialog is 70% of getDispSize()[0] wide and 200dp tall; a 1080 px wide
                    // display gives 756 px after the int cast.
                    Dialog dialog = new Dialog(getContext(), R.style.dialog_default_style);
                    View tipView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_opendoor_tip, null);
                    //设置弹出框的大小
                    int width = (int) (DensityUtil.getDispSize(getContext())[0] * 0.7);
                    int height = DensityUtil.dip2px(getContext(), 200);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
                    dialog.setContentView(tipView, lp);
                    dialog.show();
                }
            } else {
                LoginActivity.start(getActivity());
            }
        });

        btnShare.setOnClickListener(view -> {
            if (cb != null)
                cb.call();
        });

        //隐蔽版本
        logo.setOnLongClickListener(view -> {
            // Returning false reports the long press as not consumed.
            DebugActivity.start(getContext());
            return false;
        });
    }

    //初始化数据
    private void initData() {
        //轮播数据
        bannerSubscription = services.getBannerData(new ActionExt<Banner2Resp>(getActivity()) {
            @Override
            public void onSuccess(Banner2Resp body) {
                super.onSuccess(body);
                // Only a meta status_code of 200 fills the banner; any other code leaves it
                // unchanged and, unlike the category request, never touches the status view.
                if (body.getMeta().getStatus_code() == 200) {
                    initBanner(body.getData());
                }
            }
        });

        //服务分类
        cateSubscription = services.getServiceCate(new ActionExt<ServiceCateResp>(getActivity()) {
            @Override
            public void onSuccess(ServiceCateResp body) {
                super.onSuccess(body);
                // The category result alone drives the status view: code 200 shows SUCCESS and
                // builds the blocks, while any other code shows NET_ERR.
                if (body.getCode() == 200) {
                    statusView.setStatus(ViewStatus.SUCCESS);
                    // Stored before initRec because initRec and its view callbacks read the data
                    // only through this field.
                    serviceCateResp=body;
                    initRec();
                } else {
                    statusView.setStatus(ViewStatus.NET_ERR);
                }
            }

            @Override
            public void onFailed(Throwable e, Object... objects) {
                super.onFailed(e, objects);
                // Calls the base failure handling first, then shows the error state so the user
                // can tap the status view to retry.
                statusView.setStatus(ViewStatus.NET_ERR);
            }
        });
    }

    /**
     * Builds one view per top-level category and appends it to cv in response order; it expects a
     * non-null data list whose entries all have non-null children lists.
     */
    private void initRec() {
        //分类项点击事件
        ServicesImpl.IServiceGridListener serviceGridListener = data -> {
            // The clicked item arrives as the first vararg; every caller in this class passes a
            // ServiceCateItemBean.
            ServiceCateItemBean item = (ServiceCateItemBean) data[0];
            // Routing order: a banner item or the -100 "more" tile opens the category screen with
            // the whole bean; otherwise type 2 opens the vegetables screen by id; otherwise
            // serve_count decides, e.g. 3 opens the list screen, 1 opens the detail for serve_id,
            // and 0 does nothing.
            if (item.isBanner() || item.getId() == -100) {
                ServiceCateActivity.start(getContext(),new Intent().putExtra("data",item));
            } else {
                if (item.getType() == 2 ) {
                    VegetablesActivity.start(getContext(),item.getId());
                } else {
                    if (item.getServe_count() > 1) {
                        Intent ext = new Intent();
                        // The list screen receives pid, title and type, with the numeric values
                        // passed as strings.
                        ext.putExtra("pid", String.valueOf(item.getId()));
                        ext.putExtra("title", item.getTitle());
                        ext.putExtra("type", String.valueOf(item.getType()));
                        ServiceListActivity.start(getContext(), ext);
                    } else if (item.getServe_count()!=0){
                        ServiceDetailActivity.start(getContext(), item.getServe_id(), String.valueOf(item.getType()), item.getTitle(), item.getId());
                    }
                }
            }
        };


        for (int i=0;i<serviceCateResp.getData().size();i++){
            // Example: a category with 4 children gets a two-column RecyclerView block, while one
            // with 2 children goes through ViewBuild instead.
            if (serviceCateResp.getData().get(i).getChildrens().size()>=3){
                View v = getRecyclerView(i, serviceCateResp.getData().get(i), serviceGridListener);
                cv.addView(v);
            }else {
                // ViewBuild blocks get a 12dp top margin and 6dp on each side, with no bottom
                // margin.
                int topMargin = DensityUtil.dip2px(getContext(), 12);
                int sideMargin =  DensityUtil.dip2px(getContext(), 6);
                View view= ViewBuild.getInstance(getContext())
                        .setMargin(sideMargin,topMargin,sideMargin,0)
                        .setExt(i)
                        .setViewListener(new ViewBuild.ViewListener() {
                            @Override
                            public void displayImageLoad(ImageView imageView, TextView textView, View view, int position, int ext) {
                                // ext is the category index passed through setExt(i) and position
                                // is the child index, so this reads child "position" of category
                                // "ext".
                                ServiceCateResp.DataBean.ChildrensBean item = serviceCateResp.getData().get(ext).getChildrens().get(position);
                                textView.setText(item.getTitle());
                                Glide.with(getContext()).load(Server.getBaseUrl() + item.getIcon()).into(imageView);

                                // Children with no services (serve_count 0 or less), except the
                                // -100 tile, get a small right-aligned wait label; the tile view
                                // must be a RelativeLayout for the cast and the ALIGN_PARENT_RIGHT
                                // rule to work.
                                if (item.getServe_count()<=0&&item.getId()!=-100){
                                  RelativeLayout itemView=(RelativeLayout)view;

                                    TextView txtTip=new TextView(getContext());
                                    txtTip.setText(getResources().getString(R.string.wait));
                                    txtTip.setTextColor(Color.WHITE);
                                    txtTip.setBackgroundColor(0xff232a34);
                                    txtTip.setPadding(2,2,2,2);
                                    txtTip.setTextSize(TypedValue.COMPLEX_UNIT_SP,8);
                                    RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                    txtTip.setLayoutParams(lp);
                                    itemView.addView(txtTip);
                                }

                                // Copies the child's fields into a ServiceCateItemBean so the
                                // shared listener routes it the same way as a grid tile.
                                view.setOnClickListener(v -> {
                                    ServiceCateItemBean serviceCateItemBean=new ServiceCateItemBean();
                                    serviceCateItemBean.setBanner(false);
                                    serviceCateItemBean.setBanner(item.getBanner());
                                    serviceCateItemBean.setDateline(item.getDateline());
                                    serviceCateItemBean.setIcon(item.getIcon());
                                    serviceCateItemBean.setId(item.getId());
                                    serviceCateItemBean.setOrderby(item.getOrderby());
                                    serviceCateItemBean.setParent_id(item.getParent_id());
                                    serviceCateItemBean.setShop_id(item.getShop_id());
                                    serviceCateItemBean.setTitle(item.getTitle());
                                    serviceCateItemBean.setType(item.getType());
                                    serviceCateItemBean.setServe_count(item.getServe_count());
                                    serviceCateItemBean.setServe_id(item.getServe_id());
                                    serviceGridListener.onItemClick(serviceCateItemBean);
                                });
                            }

                            @Override
                            public void displayView(View view, int ext) {
                                // Here the view is the category header, cast to ImageView, and it
                                // shows the category's own icon rather than a child's.
                                ImageView logo = (ImageView) view;
                                String imgUrl = Server.getBaseUrl()+serviceCateResp.getData().get(ext).getIcon();
                                Log.i("banner",""+imgUrl);
                                Glide.with(getContext()).load(imgUrl).into(logo);
                                // The category is read again by ext at click time, copied into a
                                // bean with its children list when present, and sent to the shared
                                // listener.
                                view.setOnClickListener(v -> {
                                    ServiceCateResp.DataBean cateItem = serviceCateResp.getData().get(ext);
                                    ServiceCateItemBean serviceCateItemBean = new ServiceCateItemBean();
                                    serviceCateItemBean.setBanner(true);
                                    serviceCateItemBean.setBanner(cateItem.getBanner());
                                    serviceCateItemBean.setDateline(cateItem.getDateline());
                                    serviceCateItemBean.setIcon(cateItem.getIcon());
                                    serviceCateItemBean.setId(cateItem.getId());
                                    serviceCateItemBean.setOrderby(cateItem.getOrderby());
                                    serviceCateItemBean.setParent_id(cateItem.getParent_id());
                                    serviceCateItemBean.setShop_id(cateItem.getShop_id());
                                    serviceCateItemBean.setTitle(cateItem.getTitle());
                                    serviceCateItemBean.setType(cateItem.getType());
                                    serviceCateItemBean.setServe_count(cateItem.getServe_count());
                                    if (cateItem.getChildrens() != null) {
                                        serviceCateItemBean.setChildrens(cateItem.getChildrens());
                                    }
                                    serviceGridListener.onItemClick(serviceCateItemBean);
                                });
                            }
                        }).buildViews(2);
                // Appended after any earlier category blocks, which keeps the response order on
                // screen.
                cv.addView(view);
            }
        }
    }

    /**
     * Builds the block for a category with three or more children: an inflated header layout whose
     * icon stands for the whole category, with a two-column staggered RecyclerView of child tiles
     * added into gv_content. Every click in the block goes to cb.
     */
    @NonNull
    private View getRecyclerView(int ext,ServiceCateResp.DataBean cateItem, ServicesImpl.IServiceGridListener cb) {
        RecyclerView recyclerView = new RecyclerView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The grid gets a 6dp top margin and a 6dp right margin, with no left or bottom margin.
        layoutParams.setMargins(0, DensityUtil.dip2px(getContext(), 6), DensityUtil.dip2px(getContext(), 6), 0);
        recyclerView.setLayoutParams(layoutParams);
        List<ServiceCateItemBean> cates = new ArrayList<>();
        // Each child becomes a ServiceCateItemBean carrying serve_id and serve_count, which the
        // click listener needs to choose a screen.
        for (ServiceCateResp.DataBean.ChildrensBean childItem : cateItem.getChildrens()) {
            ServiceCateItemBean serviceCateItemBean=new ServiceCateItemBean();
            serviceCateItemBean.setBanner(false);
            serviceCateItemBean.setBanner(childItem.getBanner());
            serviceCateItemBean.setDateline(childItem.getDateline());
            serviceCateItemBean.setIcon(childItem.getIcon());
            serviceCateItemBean.setId(childItem.getId());
            serviceCateItemBean.setOrderby(childItem.getOrderby());
            serviceCateItemBean.setParent_id(childItem.getParent_id());
            serviceCateItemBean.setShop_id(childItem.getShop_id());
            serviceCateItemBean.setTitle(childItem.getTitle());
            serviceCateItemBean.setType(childItem.getType());
            serviceCateItemBean.setServe_id(childItem.getServe_id());
            serviceCateItemBean.setServe_count(childItem.getServe_count());
            cates.add(serviceCateItemBean);
        }
        // An odd child count gets a trailing "more" tile with id -100 so the two columns end
        // evenly: 5 children become 6 tiles, while 4 stay 4. That tile carries the category's full
        // children list for the category screen.
        if (cateItem.getChildrens().size()%2!=0){
            ServiceCateItemBean newBean=new ServiceCateItemBean();
            newBean.setBanner(false);
            newBean.setTitle("更多");
            newBean.setId(-100);
            if (cateItem.getChildrens()!=null){
                newBean.setChildrens(cateItem.getChildrens());
            }
            cates.add(newBean);
        }

        // Tiles are h/2 tall, half the pixel value for 128dp, so every two rows take up 128dp.
        int h= DensityUtil.dip2px(getContext(),128);
        int spanCount=2;
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(spanCount,StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        CommonAdapter<ServiceCateItemBean> adapter = new CommonAdapter<ServiceCateItemBean>(getContext(), R.layout.layout_item,cates) {
            @Override
            protected void convert(ViewHolder holder, ServiceCateItemBean nineItem, int position) {
                RelativeLayout ct = holder.getView(R.id.ct);
                ImageView bg = holder.getView(R.id.bg);
                TextView name = holder.getView(R.id.name);
                ImageView icon = holder.getView(R.id.icon);
                // Each tile hands its own bean to cb, the shared routing listener.
                ct.setOnClickListener(view -> cb.onItemClick(nineItem));

                    bg.setVisibility(View.GONE);
                    name.setVisibility(View.VISIBLE);
                    icon.setVisibility(View.VISIBLE);
                    String imgUrl = Server.getBaseUrl()+nineItem.getIcon();
                    Glide.with(getContext()).load(imgUrl).into(icon);
                    name.setText(nineItem.getTitle());
                    // Every tile gets the same fixed height regardless of its icon's size.
                    ct.getLayoutParams().height = h/2;
                // The tip label is shown or hidden on every bind, so a recycled holder never keeps
                // the previous item's state.
                if (nineItem.getServe_count()<=0&&nineItem.getId()!=-100){
                    holder.setVisible(R.id.txt_tip,true);
                }else {
                    holder.setVisible(R.id.txt_tip,false);
                }
            }
        };

        recyclerView.setAdapter(adapter);

        // Category-level bean for the header icon; it copies the category itself, not one of its
        // children.
        ServiceCateItemBean serviceCateItemBean = new ServiceCateItemBean();
        serviceCateItemBean.setBanner(true);
        serviceCateItemBean.setBanner(cateItem.getBanner());
        serviceCateItemBean.setDateline(cateItem.getDateline());
        serviceCateItemBean.setIcon(cateItem.getIcon());
        serviceCateItemBean.setId(cateItem.getId());
        serviceCateItemBean.setOrderby(cateItem.getOrderby());
        serviceCateItemBean.setParent_id(cateItem.getParent_id());
        serviceCateItemBean.setShop_id(cateItem.getShop_id());
        serviceCateItemBean.setTitle(cateItem.getTitle());
        serviceCateItemBean.setType(cateItem.getType());
        serviceCateItemBean.setServe_count(cateItem.getServe_count());
        // A trailing child with id -100 is removed from the category's own list before it is
        // attached, which changes the data held in serviceCateResp; the list is non-empty here
        // because only categories with three or more children reach this method.
        if (cateItem.getChildrens() != null) {
            if (cateItem.getChildrens().get(cateItem.getChildrens().size() - 1).getId() == -100) {
                cateItem.getChildrens().remove(cateItem.getChildrens().size() - 1);
            }
            serviceCateItemBean.setChildrens(cateItem.getChildrens());
        }

        View itemView = View.inflate(getContext(), R.layout.item_service_gv2_layout, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The header layout fills its parent with 6dp margins on the left and right.
        int marginSize = DensityUtil.dip2px(getContext(), 6);
        lp.setMargins(marginSize, 0, marginSize, 0);
        itemView.setLayoutParams(lp);
        RelativeLayout gvContent = (RelativeLayout) itemView.findViewById(R.id.gv_content);
        ImageView itemIcon = (ImageView) itemView.findViewById(R.id.item_icon);
        // On API levels above 23 the icon gets a 12dp top margin; its layout params must be
        // LinearLayout params for the cast to succeed.
        if (Build.VERSION.SDK_INT > 23) {
            LinearLayout.LayoutParams lp2=(LinearLayout.LayoutParams) itemIcon.getLayoutParams();
            lp2.topMargin =DensityUtil.dip2px(getContext(),12);
        }
        Glide.with(getContext()).load(Server.getBaseUrl()+serviceCateItemBean.getIcon()).into(itemIcon);
        // Tapping the header icon sends the category-level bean through the same listener as the
        // tiles.
        itemIcon.setOnClickListener(view -> cb.onItemClick(serviceCateItemBean));
        // The grid becomes a child of gv_content; the returned view is the header layout, not the
        // RecyclerView.
        gvContent.addView(recyclerView);

        return itemView;
    }

    /**
     * Fills the carousel from the banner list: each image URL is the base URL plus the item's
     * banner path, kept in list order so a click position maps back to the same item.
     */
    private void initBanner(List<Banner2Resp.DataBean> bannerDataList) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) banner.getLayoutParams();
        // The height is 0.5625 of the display width, a 16:9 box: 1080 px wide gives 607 px after
        // the int cast.
        layoutParams.height = (int) (DensityUtil.getDispSize(getContext())[0] * 0.5625);
        List<String> imgs = new ArrayList<>();
        for (Banner2Resp.DataBean item : bannerDataList) {
            imgs.add(Server.getBaseUrl() + item.getBanner());
        }

        //1服务 2商品 3活动 4租赁
        banner.setOnBannerClickListener(position -> {
            // The code treats position as 1-based: position 1 reads bannerDataList index 0.
            int type = bannerDataList.get(position - 1).getType();
            int id = bannerDataList.get(position - 1).getPid();
            String title = bannerDataList.get(position - 1).getTitle();
            String ext = bannerDataList.get(position - 1).getExtend();
            if (type == 1) {
                // Service items need a numeric cate_id in the extend JSON; Integer.parseInt throws
                // NumberFormatException otherwise.
                Banner2Resp.Banner2ServiceExt serviceExt = new Gson().fromJson(ext, Banner2Resp.Banner2ServiceExt.class);
                ServiceDetailActivity.start(getContext(), id, String.valueOf(type), title, Integer.parseInt(serviceExt.getCate_id()));
            } else if (type == 2) {

                // Goods items are rebuilt as a ShopListResp.DataBean from the extend JSON, parsing
                // each price entry's string id to an int and using pid and title as the id and
                // name.
                Banner2Resp.Banner2GoodsExt goodsBean = new Gson().fromJson(ext, Banner2Resp.Banner2GoodsExt.class);
                ShopListResp.DataBean dataBean=new ShopListResp.DataBean();
                List<ShopListResp.DataBean.PRMBean> prmBeanList=new ArrayList<>();
                for (Banner2Resp.Banner2GoodsExt.PRMBean p : goodsBean.getPRM()) {
                    ShopListResp.DataBean.PRMBean prmBean=new ShopListResp.DataBean.PRMBean();
                    prmBean.setId(Integer.parseInt(p.getId()));
                    prmBean.setPrice(p.getPrice());
                    prmBean.setSize(p.getSize());
                    prmBean.setUnit(p.getUnit());
                    prmBean.setImg(p.getImg());
                    prmBeanList.add(prmBean);
                }
                dataBean.setPRM(prmBeanList);
                dataBean.setId(id);
                dataBean.setName(title);
                dataBean.setFreight(goodsBean.getFreight());
                dataBean.setPhoto(goodsBean.getPhoto());
                dataBean.setRemark(goodsBean.getRemark());
                ShopDetailActivity.start(getContext(),dataBean);
            } else if (type == 3) {
                Banner2Resp.Banner2ActExt actExt = new Gson().fromJson(ext, Banner2Resp.Banner2ActExt.class);
                // Activity items open the activity detail screen with the id passed as a string,
                // plus the title.
                ActDetailActivity.start(getContext(), String.valueOf(id), title);
            } else if (type == 4) {
                // A lease item with pid 0 posts NavTabEvent(2) on the default EventBus instead of
                // opening a detail; other pids open the lease detail with the type from the extend
                // JSON. Types other than 1 to 4 do nothing.
                if (id == 0) {
                    EventBus.getDefault().post(new NavTabEvent(2));
                } else {
                    Banner2Resp.Banner2LeasExt leasExt = new Gson().fromJson(ext, Banner2Resp.Banner2LeasExt.class);
                    LeaseDetailActivity.start(getContext(), id, leasExt.getType());

                }
            }
        });
        banner.setBannerStyle(1);
        // All carousel settings, including the loader, the images and the 5000 ms autoplay delay,
        // are applied before start() is called.
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(imgs);
        banner.setBannerAnimation(Transformer.Default);
        banner.isAutoPlay(true);
        banner.setDelayTime(5000);
        banner.setIndicatorGravity(6);
        banner.start();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Requests still in flight would land on the unbound views below.
        unSubscribed(bannerSubscription);
        unSubscribed(cateSubscription);
        super.onDestroyView();
        // Views are unbound only after both subscriptions are cancelled and the base class has
        // handled the view's destruction.
        ButterKnife.unbind(this);
    }
}
