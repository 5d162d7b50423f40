/*
 * Shows a paged list of orders of the type given to newInstance, with pull-down to reload and
 * pull-up to append the next page. onViewCreated binds the views, reads the type, builds the
 * adapter and listeners, then requests page 1. getNetWork drives every load and keeps page and
 * prevPage so that a failed request can roll the page back. The list field backs the adapter, so
 * each response changes it before notifyDataSetChanged. Each row picks its status text and buttons
 * from the order's fields, and its buttons open the dialer, the pay screen or a repurchase screen,
 * or send a cancel request.
 */
package com.albevik.o2o.ui.order.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.garlelia.sview.StatusView;
import cn.garlelia.sview.ViewStatus;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.albevik.o2o.R;
import com.albevik.o2o.bean.resp.CodeResp2;
import com.albevik.o2o.bean.resp.OrderListResp;
import com.albevik.o2o.core.base.BaseFragment;
import com.albevik.o2o.core.weiget.DialogMaker;
import com.albevik.o2o.data.ActionExt;
import com.albevik.o2o.data.Server;
import com.albevik.o2o.ui.order.activity.CreateOrderActivity;
import com.albevik.o2o.ui.order.activity.OnlinePayActivity;
import com.albevik.o2o.ui.order.activity.OrderDetailActivity;
import com.albevik.o2o.ui.order.impl.OrderServiceImpl;
import com.albevik.o2o.ui.service.activity.ServiceDetailActivity;
import com.albevik.o2o.ui.shop.activity.VegetablesActivity;
import com.albevik.o2o.utils.Toasts;
import com.albevik.o2o.weiget.loadinglayout.DefaultFooterLayout;
import com.albevik.o2o.weiget.loadinglayout.DefaultHeaderLayout;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class OrderListFragment extends BaseFragment {

    /**
     * The type goes into the arguments Bundle, which Android restores when it recreates the
     * fragment, so parseIntent can read it after a restart.
     */
    public static OrderListFragment newInstance(int type) {
        final Bundle args = new Bundle();
        args.putInt("type", type);
        OrderListFragment fragment = new OrderListFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Bind(R.id.lv)
    PullToRefreshListView lv;
    @Bind(R.id.status_view)
    StatusView statusView;
    CommonAdapter<OrderListResp.DataBean> adapter;
    View contentView;
    /**
     * The adapter holds this same list instance, so loads change it in place rather than replacing
     * it.
     */
    List<OrderListResp.DataBean> list = new ArrayList<>();
    int type;
    /**
     * page is the last page asked for. It is 0 until the first load sets it to 1.
     */
    int page;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_order_list, null);

        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Binding has to come before initListView and getNetWork, because both use lv and
        // statusView.
        ButterKnife.bind(this, contentView);
        super.onViewCreated(view, savedInstanceState);
        // The type has to be read before the first request, which sends it to the server.
        parseIntent();
        initListView();
        getNetWork(1);
    }

    private void parseIntent() {
        type = getArguments().getInt("type");
    }

    /**
     * The page in effect before the latest request, restored when that request fails.
     */
    int prevPage = 1;
    /**
     * The latest list request, unsubscribed in onDestroyView before the views are unbound.
     */
    Subscription subscription;

    // mode 1 reloads the first page, any other mode loads the next page
    private void getNetWork(final int mode) {
        // Saving the old page first lets either callback undo the change. For example, with page 3
        // a pull-up sends page 4, and a failure sets page back to 3.
        prevPage = page;
        if (mode == 1) {
            page = 1;
        } else {
            page++;
        }
        subscription = OrderServiceImpl.getInstance().orderList(type, page, new ActionExt<OrderListResp>(getActivity()) {
            @Override
            public void onSuccess(final OrderListResp body) {
                super.onSuccess(body);
                // Only a 200 code counts as success. For any other code, only a first-page load
                // switches to the error view, so loaded rows stay visible after a failed next
                // page, and the page number rolls back as in onFailed.
                if (body.getMeta().getStatus_code() == 200) {
                    statusView.setStatus(ViewStatus.SUCCESS);
                    if (mode == 1) {
                        list.clear();
                    } else {
                        // An empty next page only shows the "no more" toast, and the rows already
                        // loaded stay.
                        if (body.getData().size() == 0) {
                            Toasts.show("没有更多了");
                        }
                    }
                    list.addAll(body.getData());
                    // The empty view is chosen only on a first-page load that comes back with no
                    // rows.
                    if (mode == 1) {
                        if (list.size() == 0) {
                            statusView.setStatus(ViewStatus.EMPTY);
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    Toasts.show(body.getMeta().getMessage());
                    if (mode == 1) {
                        statusView.setStatus(ViewStatus.NET_ERR);
                    }
                    page = prevPage;
                }
            }

            @Override
            public void onOver() {
                super.onOver();
                // The pull indicator has to be reset, or the list cannot be pulled again.
                lv.onRefreshComplete();
            }

            @Override
            public void onFailed(Throwable e, Object... objects) {
                super.onFailed(e, objects);
                if (mode == 1) {
                    statusView.setStatus(ViewStatus.NET_ERR);
                }
                page = prevPage;
            }
        });
    }

    private void initListView() {
        // A tap on the error or empty view shows loading and reloads from page 1.
        statusView.setListener(view -> {
            statusView.setStatus(ViewStatus.LOADING);
            getNetWork(1);
        });
        adapter = new CommonAdapter<OrderListResp.DataBean>(getContext(), R.layout.item_order_list, list) {
            @Override
            protected void convert(ViewHolder viewHolder, OrderListResp.DataBean item, int position) {
                // The adapter reuses row views, so every visibility below is set explicitly on
                // each call and none is left over from an earlier row.
                ImageView icon = viewHolder.getView(R.id.icon);
                String status = "";
                // Codes -1, 0, 1 to 5 and 8 map to cancelled, unprocessed, in service and
                // complete. Any other code, such as 6, leaves the label blank.
                switch (item.getOrder_status()) {
                    case -1:
                        status = "已取消";
                        break;
                    case 0:
                        status = "未处理";
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        status = "服务中";
                        break;
                    case 8:
                        status = "订单完成";
                }
                viewHolder.setText(R.id.status, status);
                viewHolder.setText(R.id.order_no, "订单号：" + item.getOrder_no());
                // Title, image and the pay handler read the first entry of product_info, so an
                // order with no products throws IndexOutOfBoundsException here.
                viewHolder.setText(R.id.title, item.getProduct_info().get(0).getProduct_name());
                // The photo field holds a path relative to the server base URL.
                Glide.with(getContext()).load(Server.getBaseUrl() + item.getProduct_info().get(0).getProduct_photo()).into(icon);
                // The count is the number of product entries, not the sum of their quantities.
                viewHolder.setText(R.id.product_info, "共" + item.getProduct_info().size() + "件 总计：" + item.getAmount() + "元");
                // An unpaid order (pay_status 0) gets pay, cancel and hotline buttons, and all
                // three are hidden once it is cancelled (status -1).
                if (item.getPay_status() == 0) {
                    viewHolder.setVisible(R.id.btn_pay, true);
                    viewHolder.setVisible(R.id.btn_cancel, true);
                    viewHolder.setVisible(R.id.repeat_buy, false);
                    viewHolder.setVisible(R.id.btn_evaluate, false);
                    viewHolder.setVisible(R.id.btn_cancel, true);
                    if (item.getOrder_status() == -1) {
                        viewHolder.setVisible(R.id.btn_cancel, false);
                        viewHolder.setVisible(R.id.btn_pay, false);
                        viewHolder.setVisible(R.id.btn_kefu, false);
                    } else {
                        viewHolder.setVisible(R.id.btn_cancel, true);
                        viewHolder.setVisible(R.id.btn_pay, true);
                        viewHolder.setVisible(R.id.btn_kefu, true);
                    }
                } else {
                    viewHolder.setVisible(R.id.btn_kefu, true);
                    if (item.getOrder_status() == 3 || item.getOrder_status() == 0) {
                        viewHolder.setVisible(R.id.repeat_buy, false);
                        viewHolder.setVisible(R.id.btn_evaluate, false);
                        viewHolder.setVisible(R.id.btn_pay, false);
                        viewHolder.setVisible(R.id.btn_cancel, true);
                    } else if (item.getOrder_status() == 1 || item.getOrder_status() == 2) {
                        viewHolder.setVisible(R.id.repeat_buy, false);
                        viewHolder.setVisible(R.id.btn_evaluate, false);
                        viewHolder.setVisible(R.id.btn_pay, false);
                        viewHolder.setVisible(R.id.btn_cancel, true);
                    } else {
                        viewHolder.setVisible(R.id.btn_pay, false);
                        if ((item.getOrder_status() == 8 || item.getOrder_status() == -1) && item.getType() == 0) {
                            viewHolder.setVisible(R.id.repeat_buy, true);
                        } else {
                            viewHolder.setVisible(R.id.repeat_buy, false);
                        }
                        if (item.getOrder_status() == 8) {
                            viewHolder.setVisible(R.id.btn_evaluate, true);
                        } else {
                            viewHolder.setVisible(R.id.btn_evaluate, false);
                        }
                        if (item.getOrder_status() == -1) {
                            viewHolder.setVisible(R.id.btn_cancel, false);
                        } else {
                            viewHolder.setVisible(R.id.btn_cancel, true);
                        }
                    }
                }

                // These checks override the branches above, so they decide the final state. Pay is
                // hidden when online_pay is 0, except at status 5. Cancel is hidden at status 1 to
                // 5 and 8. Evaluate is always hidden. For example, a paid order with online_pay 0
                // and status 5 ends with pay shown and cancel hidden.
                if (item.getOnline_pay() == 0) {
                    viewHolder.setVisible(R.id.btn_pay, false);
                }
                if (item.getOrder_status() == 8) {
                    viewHolder.setVisible(R.id.btn_cancel, false);
                }
                if ((item.getOnline_pay() == 0) && item.getOrder_status() == 5) {
                    viewHolder.setVisible(R.id.btn_pay, true);
                }
                if ((item.getOrder_status() == 1 || item.getOrder_status() == 2 || item.getOrder_status() == 3
                        || item.getOrder_status() == 4 || item.getOrder_status() == 5)) {
                    viewHolder.setVisible(R.id.btn_cancel, false);
                }
                // Repurchase ends up shown exactly for complete or cancelled orders of type 0,
                // whatever the branches above chose.
                if ((item.getOrder_status() == 8 || item.getOrder_status() == -1) && item.getType() == 0) {
                    viewHolder.setVisible(R.id.repeat_buy, true);
                }
                viewHolder.setVisible(R.id.btn_evaluate, false);

                viewHolder.setOnClickListener(R.id.btn_kefu, view -> {
                    // The call only goes ahead after the user confirms in the dialog.
                    new MaterialDialog.Builder(getContext()).content("您将要拨打官方客服电话，是否继续？").positiveText("拨打").onPositive((dialog, which) -> {
                        // ACTION_DIAL opens the dialer with the hotline number filled in from a
                        // string resource, and the user still has to place the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getResources().getString(R.string.kefu)));
                        // NEW_TASK lets the dialer start as its own task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }).show();
                });
                viewHolder.setOnClickListener(R.id.btn_pay, v -> {
                    // Rebuilds the order in the shape the pay screen takes, copying each product
                    // line together with the order's id, status, freight and amount.
                    CreateOrderActivity.POrder order = new CreateOrderActivity.POrder();
                    order.setDiscount(10.0);
                    order.setFreight(item.getFreight());
                    order.setTitle(item.getProduct_info().get(0).getProduct_name());
                    List<CreateOrderActivity.POrder.ProductInfoBean> product_info = new ArrayList<>();
                    for (OrderListResp.DataBean.ProductInfoBean ps : item.getProduct_info()) {
                        CreateOrderActivity.POrder.ProductInfoBean productInfoBean = new CreateOrderActivity.POrder.ProductInfoBean();
                        productInfoBean.setAmount(ps.getAmount());
                        productInfoBean.setProduct_price(ps.getProduct_price());
                        // product_number arrives as a string. A non-numeric value makes parseInt
                        // throw NumberFormatException, and the amount below does the same in
                        // parseDouble.
                        productInfoBean.setProduct_number(Integer.parseInt(ps.getProduct_number()));
                        productInfoBean.setProduct_id(ps.getProduct_id());
                        product_info.add(productInfoBean);
                    }
                    order.setProduct_info(product_info);
                    order.setDateline(item.getDateline());
                    order.setOnline_pay(item.getOnline_pay());
                    order.setOrder_status(item.getOrder_status());
                    order.setId(item.getId());
                    order.setOrder_amount(Double.parseDouble(item.getAmount()));
                    OnlinePayActivity.start(getContext(), order);
                });
                viewHolder.setOnClickListener(R.id.repeat_buy, v -> {
                    // Orders with serve_type 2 reopen the vegetables screen for their category.
                    // Any other value reopens the detail screen of the first product.
                    if (item.getServe_type() != 2) {
                        int id = item.getProduct_info().get(0).getProduct_id();
                        // The detail screen takes the service's category type, which the order
                        // carries as serve_type.
                        String type = String.valueOf(item.getServe_type());
                        String title = item.getProduct_info().get(0).getProduct_name();
                        int cate_id = item.getCate_id();
                        ServiceDetailActivity.start(getContext(), id, type, title, cate_id);
                    } else {
                        VegetablesActivity.start(getContext(), item.getCate_id());
                    }
                });
                viewHolder.setOnClickListener(R.id.btn_cancel, view -> {
                    // Nothing is sent until the user confirms, and the negative button just closes
                    // the dialog.
                    MaterialDialog.Builder build = new MaterialDialog.Builder(getContext());
                    build.title(getResources().getString(R.string.alert_title));
                    build.content(getResources().getString(R.string.cancel_order_content));
                    build.positiveText("取消订单");
                    build.negativeText("点错了");
                    build.onPositive((dialog, which) -> {
                        // The order id is sent as a string. item is this row's bean, so the
                        // success branch changes the entry in list directly.
                        OrderServiceImpl.getInstance().cancelOrder(String.valueOf(item.getId()), new ActionExt<CodeResp2>(OrderListFragment.this.getActivity()) {
                            @Override
                            public void onBegin() {
                                super.onBegin();
                                // A progress dialog that the user cannot cancel covers the screen
                                // until onOver dismisses it.
                                DialogMaker.showProgressDialog(OrderListFragment.this.getContext(), "", false);
                            }

                            @Override
                            public void onFailed(Throwable e, Object... objects) {
                                super.onFailed(e, objects);
                            }

                            @Override
                            public void onOver() {
                                super.onOver();
                                DialogMaker.dismissProgressDialog();

                            }

                            @Override
                            public void onSuccess(CodeResp2 body) {
                                super.onSuccess(body);
                                // This response carries its code at the top level, unlike
                                // OrderListResp, which carries it under meta.
                                if (body.getCode() == 200) {
                                    // Marking the row cancelled and redrawing updates its label
                                    // and buttons without reloading the list. Status -1 hides
                                    // cancel and pay.
                                    item.setOrder_status(-1);
                                    notifyDataSetChanged();
                                } else {
                                    Toasts.show(body.getMessage());
                                }
                            }
                        });
                    });
                    build.show();
                });
            }
        };
        // BOTH enables both pull directions, and the listener below maps them to reload and next
        // page.
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        lv.setHeaderLayout(new DefaultHeaderLayout(getContext()));
        lv.setFooterLayout(new DefaultFooterLayout(getContext()));
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Mode 1 resets to page 1, and onSuccess then clears the list before adding the
                // rows.
                getNetWork(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Any mode other than 1 moves one page forward.
                getNetWork(2);
            }
        });
        lv.setOnItemClickListener((parent, view, position, id) -> {
            // The pull-to-refresh list puts a header row at position 0, so position 1 is the first
            // order, which is why 1 is subtracted.
            OrderDetailActivity.start(getContext(), list.get(position - 1));
        });
        lv.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        // A late answer would otherwise reach the unbound lv and statusView.
        unSubscribed(subscription);
        // Unsubscribing has to come before the views are unbound, so that no callback can reach
        // the fields that unbind clears.
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
