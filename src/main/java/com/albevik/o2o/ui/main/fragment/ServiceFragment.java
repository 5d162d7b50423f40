/*
 * Builds the services home screen from two requests made through ServicesImpl: a banner carousel,
 * a floating voice button and a stack of category sections. onViewCreated sets up the retry, debug
 * and share listeners and places the floating view, then starts both requests. The banner reply
 * feeds initBanner. The category reply is stored in serviceCateResp and turned by initRec into one
 * section per category. Clicks in every section become ServiceCateItemBean objects, and one shared
 * listener routes them to category, vegetable, list or detail screens; both subscriptions are
 * cancelled in onDestroyView before the bound views are released.
 */
package com.albevik.o2o.ui.main.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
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
import com.albevik.o2o.weiget.FreeView;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class ServiceFragment extends BaseFragment {
    @Bind(R.id.seat)
    LinearLayout seat;
    @Bind(R.id.banner)
    Banner banner;
    @Bind(R.id.freeView)
    FreeView freeView;
    @Bind(R.id.status_view)
    StatusView statusView;
    @Bind(R.id.logo)
    ImageView logo;
    @Bind(R.id.cv)
    LinearLayout cv;
    @Bind(R.id.btn_share)
    ImageView btnShare;
    /**
     * Root of the inflated layout; ButterKnife binds the fields above from it.
     */
    View contentView;
    ServicesImpl services = ServicesImpl.getInstance();
    /**
     * Holds the last category reply with code 200. initRec and the per-section view callbacks look
     * categories up in it by index, so it must be set before initRec runs.
     */
    ServiceCateResp serviceCateResp;
    /**
     * Optional share handler supplied through setCb; it stays null unless a caller sets it.
     */
    Callback cb;
    /**
     * Kept so onDestroyView can cancel both requests. Each initData call overwrites them.
     */
    Subscription bannerSubscription, cateSubscription;

    /**
     * Returns this so the call can be chained, for example
     * ServiceFragment.newInstance().setCb(handler).
     */
    public ServiceFragment setCb(Callback cb) {
        this.cb = cb;
        return this;
    }

    /**
     * Attaches an empty arguments bundle; nothing in this class reads from it.
     */
    public static ServiceFragment newInstance() {
        Bundle args = new Bundle();
        ServiceFragment fragment = new ServiceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout attributes on the root element are not turned into
        // layout parameters here; the fragment machinery attaches the returned view.
        contentView = inflater.inflate(R.layout.fragment_service_layout, null);
        // Fills the @Bind fields through ServiceFragment$$ViewBinder.bind. Every binding is
        // required, so a layout missing one of the ids fails at this call.
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The fill-status helper receives the seat layout before the base class's onViewCreated
        // runs.
        setFillStatus(new FillStatusImpl(getContext(),seat));
        super.onViewCreated(view, savedInstanceState);
        // Listeners are installed before initData, so the retry action on statusView already
        // exists when a first request can fail.
        initEvents();
        initFreeView();
        initData();
    }


    private void initEvents() {
        // Tapping the status view after an error shows the loading state and reissues both
        // requests.
        statusView.setListener(view -> {
            statusView.setStatus(ViewStatus.LOADING);
            initData();

        });
        // Long-pressing the logo opens the debug screen. Returning false reports the long click as
        // not consumed.
        logo.setOnLongClickListener(view -> {
            DebugActivity.start(getContext());
            return false;
        });
        // Share is delegated to the callback from setCb. With none set, the tap does nothing.
        btnShare.setOnClickListener(view -> {
            if (cb != null)
                cb.call();
        });
    }
    /**
     * Issues both requests and keeps their subscriptions. Only the category callback changes
     * statusView, so the banner result never alters the page state.
     */
    private void initData() {
        bannerSubscription = services.getBannerData(new ActionExt<Banner2Resp>(getActivity()) {
            @Override
            public void onSuccess(Banner2Resp body) {
                super.onSuccess(body);
                // Banner status is read from meta.status_code, while the category reply uses
                // getCode. A banner reply other than 200 leaves the carousel unstarted.
                if (body.getMeta().getStatus_code() == 200) {
                    initBanner(body.getData());
                }
            }
        });
        cateSubscription = services.getServiceCate(new ActionExt<ServiceCateResp>(getActivity()) {
            @Override
            public void onSuccess(ServiceCateResp body) {
                super.onSuccess(body);
                // Only code 200 stores the reply and builds the sections. Any other code, like a
                // failure reaching onFailed, switches statusView to the network-error state, where
                // its retry listener can reload.
                if (body.getCode() == 200) {
                    statusView.setStatus(ViewStatus.SUCCESS);
                    serviceCateResp = body;
                    initRec();
                } else {
                    statusView.setStatus(ViewStatus.NET_ERR);
                }
            }

            @Override
            public void onFailed(Throwable e, Object... objects) {
                super.onFailed(e, objects);
                statusView.setStatus(ViewStatus.NET_ERR);
            }
        });
    }
    /**
     * Appends one section to cv per category, in reply order. A category with three or more
     * children becomes a three-column grid; any other category becomes a ViewBuild row. All
     * sections share serviceGridListener.
     */
    private void initRec() {

        // Routes a clicked item. Banner-flagged items open the category screen with the whole item
        // as the data extra, and id -100 marks padding cells. Type 2 opens the vegetables screen
        // by id. A serve_count above 1 opens a list with pid, title and type passed as strings.
        // Anything else opens one service detail. Example: type 1 with serve_count 3 goes to
        // ServiceListActivity with type sent as the string 1.
        ServicesImpl.IServiceGridListener serviceGridListener = data -> {
            // Only the first argument is read, and it must be a ServiceCateItemBean or the cast
            // fails.
            ServiceCateItemBean item = (ServiceCateItemBean) data[0];
            if (item.isBanner()) {
                ServiceCateActivity.start(getContext(), new Intent().putExtra("data", item));
            } else if (item.getId() == -100) {
                // placeholder cell, nothing to open
            } else {
                if (item.getType() == 2) {
                    VegetablesActivity.start(getContext(),item.getId());
                } else if (item.getServe_count() > 1) {
                    Intent ext = new Intent();
                    ext.putExtra("pid", String.valueOf(item.getId()));
                    ext.putExtra("title", item.getTitle());
                    ext.putExtra("type", String.valueOf(item.getType()));

                    ServiceListActivity.start(getContext(), ext);
                } else {
                    ServiceDetailActivity.start(getContext(), item.getServe_id(),
                            String.valueOf(item.getType()), item.getTitle(), item.getId());
                }
            }
        };


        for (int i = 0; i < serviceCateResp.getData().size(); i++) {
            // Example: a category with 5 children gets a grid, while one with 2 children gets a
            // ViewBuild row.
            if (serviceCateResp.getData().get(i).getChildrens().size() >= 3) {
                RecyclerView recyclerView = getRecyclerView(i, serviceCateResp.getData().get(i), serviceGridListener);
                cv.addView(recyclerView);
            } else {
                // Margins are 12dp on top and 6dp on each side, with no bottom margin, converted
                // to pixels for this screen.
                int topMargin = DensityUtil.dip2px(getContext(), 12);
                int sideMargin = DensityUtil.dip2px(getContext(), 6);
                // setExt(i) hands the category index to both callbacks as ext, which is how they
                // find the category again in serviceCateResp.
                View view = ViewBuild.getInstance(getContext())
                        .setMargin(sideMargin, topMargin,
                                sideMargin, 0)
                        .setExt(i)
                        .setViewListener(new ViewBuild.ViewListener() {

                            @Override
                            public void displayImageLoad(ImageView imageView, TextView textView, View itemView, int position, int ext) {
                                ServiceCateResp.DataBean.ChildrensBean item =
                                        serviceCateResp.getData().get(ext).getChildrens().get(position);
                                textView.setText(item.getTitle());
                                // Icon paths are relative, so each one is prefixed with the server
                                // base URL before Glide loads it.
                                Glide.with(getContext()).load(Server.getBaseUrl() + item.getIcon()).into(imageView);
                                itemView.setOnClickListener(v -> {
                                    ServiceCateItemBean serviceCateItemBean = new ServiceCateItemBean();
                                    serviceCateItemBean.setBanner(false);
                                    // This second setBanner call replaces the false set just
                                    // above, so the routed flag is the child's own banner value,
                                    // and that flag picks the branch in serviceGridListener.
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
                                ImageView logo = (ImageView) view;
                                String imgUrl = Server.getBaseUrl() + serviceCateResp.getData().get(ext).getIcon();
                                Log.i("banner", "" + imgUrl);
                                Glide.with(getContext()).load(imgUrl).into(logo);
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
                                    if (cateItem.getChildrens() != null)
                                        serviceCateItemBean.setChildrens(cateItem.getChildrens());

                                    serviceGridListener.onItemClick(serviceCateItemBean);
                                });
                            }
                        })
                        .buildViews(2);
                cv.addView(view);
            }
        }
    }
    /**
     * Builds a three-column staggered grid for one category: the category cell first, then one
     * cell per child, then at most one padding cell. Cells with the banner flag are 128dp tall and
     * show only the background image. All other cells are half that height and show an icon and
     * title.
     */
    @NonNull
    private RecyclerView getRecyclerView(int ext, ServiceCateResp.DataBean cateItem,
                                         ServicesImpl.IServiceGridListener cb) {
        RecyclerView recyclerView = new RecyclerView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are 6dp on top and 6dp on the right, with none on the left or bottom.
        layoutParams.setMargins(0, DensityUtil.dip2px(getContext(), 6),
                DensityUtil.dip2px(getContext(), 6), 0);
        recyclerView.setLayoutParams(layoutParams);
        List<ServiceCateItemBean> cates = new ArrayList<>();
        ServiceCateItemBean serviceCateItemBean = new ServiceCateItemBean();
        serviceCateItemBean.setBanner(true);
        // The category's own banner value replaces the true set above, and that value decides
        // whether this first cell is drawn as a header.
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
        if (cateItem.getChildrens() != null)
            serviceCateItemBean.setChildrens(cateItem.getChildrens());

        cates.add(serviceCateItemBean);
        // Iterates getChildrens directly, so the list must be non-null. initRec only calls this
        // method after reading its size.
        for (ServiceCateResp.DataBean.ChildrensBean childItem : cateItem.getChildrens()) {
            ServiceCateItemBean childItemBean = new ServiceCateItemBean();
            childItemBean.setBanner(false);
            childItemBean.setBanner(childItem.getBanner());
            childItemBean.setDateline(childItem.getDateline());
            childItemBean.setIcon(childItem.getIcon());
            childItemBean.setId(childItem.getId());
            childItemBean.setOrderby(childItem.getOrderby());
            childItemBean.setParent_id(childItem.getParent_id());
            childItemBean.setShop_id(childItem.getShop_id());
            childItemBean.setTitle(childItem.getTitle());
            childItemBean.setType(childItem.getType());
            childItemBean.setServe_id(childItem.getServe_id());
            childItemBean.setServe_count(childItem.getServe_count());
            cates.add(childItemBean);
        }
        // One padding cell with the wait title and id -100 is added when the child count is
        // exactly 3, or is above 4 and not 4 plus a multiple of 3. Examples: 3 children give 5
        // cells, 5 give 7 and 6 give 8, while 4 or 7 children get no padding cell.
        int cdsize = cateItem.getChildrens().size();
        if (cdsize > 4 && (cdsize - 4) % 3 != 0) {
            ServiceCateItemBean newBean = new ServiceCateItemBean();
            newBean.setBanner(false);
            newBean.setTitle(getResources().getString(R.string.wait));
            newBean.setId(-100);
            cates.add(newBean);
        }
        if (cdsize == 3) {
            ServiceCateItemBean newBean = new ServiceCateItemBean();
            newBean.setBanner(false);
            newBean.setTitle(getResources().getString(R.string.wait));
            newBean.setId(-100);
            cates.add(newBean);
        }
        // Header height in pixels; every other cell uses h / 2.
        int h = DensityUtil.dip2px(getContext(), 128);
        int spanCount = 3;
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(spanCount,
                StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        CommonAdapter<ServiceCateItemBean> adapter =
                new CommonAdapter<ServiceCateItemBean>(getContext(), R.layout.layout_item, cates) {
                    @Override
                    protected void convert(ViewHolder holder, ServiceCateItemBean nineItem, int position) {
                        RelativeLayout ct = holder.getView(R.id.ct);
                        ImageView bg = holder.getView(R.id.bg);
                        TextView name = holder.getView(R.id.name);
                        ImageView icon = holder.getView(R.id.icon);
                        // Every cell, padding included, forwards its bean to the shared listener,
                        // which takes no action for id -100.
                        ct.setOnClickListener(view -> cb.onItemClick(nineItem));
                        if (nineItem.isBanner()) {
                            // Height and visibility are set in both branches because a recycled
                            // holder keeps whatever values it was last given.
                            ct.getLayoutParams().height = h;
                            bg.setVisibility(View.VISIBLE);
                            name.setVisibility(View.GONE);
                            icon.setVisibility(View.GONE);
                            Glide.with(getContext()).load(Server.getBaseUrl() + nineItem.getIcon()).into(bg);
                        } else {
                            bg.setVisibility(View.GONE);
                            name.setVisibility(View.VISIBLE);
                            icon.setVisibility(View.VISIBLE);
                            String imgUrl = Server.getBaseUrl() + nineItem.getIcon();
                            Glide.with(getContext()).load(imgUrl).into(icon);
                            name.setText(nineItem.getTitle());
                            ct.getLayoutParams().height = h / 2;
                        }
                    }
                };
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }
    /**
     * Gives FreeView.setPadding four values: the service nav height, the main nav height and two
     * zeros.
     */
    private void initFreeView() {
        int[] padding = new int[]{
                getContext().getResources().getDimensionPixelOffset(R.dimen.service_nav_heigth),
                getContext().getResources().getDimensionPixelOffset(R.dimen.main_nav_height),
                0, 0};
        // From KitKat on, the status bar height is added to the first value; for example, a 48px
        // nav height plus a 72px status bar gives 120.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            padding[0] += DensityUtil.getStatusBarHeight(getContext());
        }
        freeView.setPadding(padding);
        // A logged-in user goes to the voice screen. Otherwise the login screen is started from
        // the host activity.
        freeView.setOnClickListener(() -> {
            if (AppCache.isLogin()) {
                    VoiceActivity.start(getContext());
            } else {
                LoginActivity.start(getActivity());
            }
        });
    }
    /**
     * Sets the carousel height, turns each entry's banner path into a full URL on the server base,
     * and starts autoplay. A click decodes the entry's JSON extend field according to its type.
     */
    private void initBanner(List<Banner2Resp.DataBean> bannerDataList) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) banner.getLayoutParams();
        // 0.5625 is 9/16, so the height follows the first value from getDispSize; for example,
        // 1080 gives 607.5, truncated to 607.
        layoutParams.height = (int) (DensityUtil.getDispSize(getContext())[0] * 0.5625);
        List<String> imgs = new ArrayList<>();
        for (Banner2Resp.DataBean item : bannerDataList) {
            imgs.add(Server.getBaseUrl() + item.getBanner());
        }
        // The listener subtracts 1 from position, so position 1 reads the first entry of
        // bannerDataList. Types 1 to 4 open the service, goods, ActDetailActivity and lease
        // screens; any other type does nothing.
        banner.setOnBannerClickListener(position -> {
            int type = bannerDataList.get(position - 1).getType();
            int id = bannerDataList.get(position - 1).getPid();
            String title = bannerDataList.get(position - 1).getTitle();
            String ext = bannerDataList.get(position - 1).getExtend();
            if(type == 1){
                // cate_id arrives as a string and is parsed to an int. A non-numeric value throws
                // NumberFormatException inside the click.
                Banner2Resp.Banner2ServiceExt serviceExt= new Gson().fromJson(ext, Banner2Resp.Banner2ServiceExt.class);
                ServiceDetailActivity.start(getContext(), id,
                        String.valueOf(type), title,Integer.parseInt(serviceExt.getCate_id()));
            }else if(type == 2){
                // Rebuilds the goods as a ShopListResp.DataBean, converting each PRM entry's
                // string id to an int, so the shop detail screen gets the same shape as a
                // shop-list item.
                Banner2Resp.Banner2GoodsExt goodsBean = new Gson().fromJson(ext, Banner2Resp.Banner2GoodsExt.class);
                ShopListResp.DataBean dataBean = new ShopListResp.DataBean();
                List<ShopListResp.DataBean.PRMBean> prmBeanList = new ArrayList<>();
                for(Banner2Resp.Banner2GoodsExt.PRMBean p: goodsBean.getPRM()){
                    ShopListResp.DataBean.PRMBean prmBean = new ShopListResp.DataBean.PRMBean();
                    prmBean.setId(Integer.parseInt(p.getId()));
                    prmBean.setPrice(p.getPrice());
                    prmBean.setSize(p.getSize());
                    prmBean.setUnit(p.getUnit());
                    prmBeanList.add(prmBean);
                }
                dataBean.setPRM(prmBeanList);
                dataBean.setId(id);
                dataBean.setName(title);
                dataBean.setFreight(goodsBean.getFreight());
                dataBean.setPhoto(goodsBean.getPhoto());
                dataBean.setRemark(goodsBean.getRemark());
                ShopDetailActivity.start(getContext(),dataBean);
            }else if(type == 3){
                Banner2Resp.Banner2ActExt actExt = new Gson().fromJson(ext, Banner2Resp.Banner2ActExt.class);
                // Opens the detail screen with the pid passed as a string id, plus the title.
                ActDetailActivity.start(getContext(),String.valueOf(id),title);
            }else if(type == 4){
                Banner2Resp.Banner2LeasExt leasExt = new Gson().fromJson(ext, Banner2Resp.Banner2LeasExt.class);
                // Passes the pid together with the type read from the lease extend JSON.
                LeaseDetailActivity.start(getContext(),id,leasExt.getType());
            }
        });
        // All settings are applied before start(), which begins showing imgs and advancing every
        // 5000 ms.
        banner.setBannerStyle(1);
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
        // Clears all seven bound fields through ServiceFragment$$ViewBinder.unbind, after the base
        // class has handled its own view teardown.
        ButterKnife.unbind(this);

    }
}
