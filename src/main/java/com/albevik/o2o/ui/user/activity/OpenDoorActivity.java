/*
 * Shows the user's door addresses in a pull-to-refresh list and lets the user create and share an
 * entry QR code for one of them. onCreate first shows a tip dialog when the user is not logged in
 * or not authorized. It then binds the list and starts the address request in getNetWork, whose
 * result fills the shared list that the adapter reads. An item's open-door button builds a dialog
 * with buildQrDialog, where choosing the pedestrian or vehicle button sets type and calls
 * createQR. Its callback loads the returned image and stores the path that the WeChat and SMS
 * buttons pass to openShare.
 */
package com.albevik.o2o.ui.user.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.albevik.o2o.AppCache;
import com.albevik.o2o.R;
import com.albevik.o2o.bean.resp.AddressListResp;
import com.albevik.o2o.bean.resp.CreateQResp;
import com.albevik.o2o.core.Callback;
import com.albevik.o2o.core.base.ShareActivity;
import com.albevik.o2o.core.utils.DensityUtil;
import com.albevik.o2o.data.ActionExt;
import com.albevik.o2o.data.Server;
import com.albevik.o2o.ui.MainActivity;
import com.albevik.o2o.ui.user.impl.OtherImpl;
import com.albevik.o2o.utils.Toasts;
import com.albevik.o2o.weiget.loadinglayout.EmptyLoadingLayout;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;

public class OpenDoorActivity extends ShareActivity {

    @Bind(R.id.btn_back)
    RelativeLayout btnBack;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.btn_right_txt)
    TextView btnRightTxt;
    @Bind(R.id.btn_right)
    RelativeLayout btnRight;
    @Bind(R.id.btn_share)
    ImageView btnShare;
    @Bind(R.id.lv)
    PullToRefreshListView lv;
    @Bind(R.id.status_view)
    StatusView statusView;

    /**
     * The adapter reads this same list instance, so getNetWork changes list in place and then
     * calls notifyDataSetChanged instead of building a new adapter.
     */
    CommonAdapter<AddressListResp.DataBean> adapter;

    List<AddressListResp.DataBean> list = new ArrayList<>();

    /**
     * Holds the mode chosen in the QR dialog: 0 until the user picks one, 1 after the pedestrian
     * button, 2 after the vehicle button. buildQrDialog resets it to 0, so it only reflects the
     * most recently built dialog.
     */
    int type = 0;//用户点击类型

    /**
     * Holds the pending QR creation request. createQR passes the old one to unSubscribed before
     * storing the next, so only the latest selection is meant to update the dialog.
     */
    Subscription subscription;
    // The latest door list request, cancelled with the screen.
    Subscription http;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The login check comes first, so a logged-out user sees only that tip even when the user
        // record is also missing. The list setup and request below still run whether or not the
        // dialog is shown.
        boolean showTip = false;
        String tipText = "";
        if (!AppCache.isLogin()) {//未登录
            Toasts.show("未登录");
            showTip = true;
            tipText = "您还没有登录\n请登陆后再操作";
        } else if (AppCache.getUser() == null || !AppCache.getUser().is_auth()) {//无小区
            showTip = true;
            tipText = "您的小区尚未开通\n请联系物业进行开通";
        }
        if (showTip) {
            final Dialog dialog = new Dialog(getContext(), R.style.dialog_default_style);
            View dialogDarkView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_opendoor_tip, null);
            TextView tip = dialogDarkView.findViewById(R.id.tip);
            tip.setText(tipText);
            // The dialog is 70% of the screen width, so a 1080 px wide screen gives 756 px. Its
            // height is fixed at 200 dp converted to pixels.
            int width = (int) (DensityUtil.getDispSize(getContext())[0] * 0.7);
            int height = DensityUtil.dip2px(getContext(), 200);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
            dialog.setContentView(dialogDarkView, lp);
            dialog.show();
        }
        initViews();
        initListView();
        getNetWork();
    }

    @Override
    protected boolean shareSwitch() {
        return true;
    }

    private void initViews() {
        title.setText("访客管理");
    }

    private void initListView() {
        // Tapping the error state shows loading and repeats the same address request.
        statusView.setListener(new StatusView.Listener() {
            @Override
            public void onErrClick(View view) {
                statusView.setStatus(ViewStatus.LOADING);
                getNetWork();
            }
        });
        adapter = new CommonAdapter<AddressListResp.DataBean>(getContext(), R.layout.item_opendoor_layout, list) {
            @Override
            protected void convert(ViewHolder viewHolder, final AddressListResp.DataBean item, int position) {
                // The title joins the two address parts with no separator. The message fills the
                // opendoor_msg format with the item's last time.
                viewHolder.setText(R.id.title, item.getAline() + item.getAdetail());
                viewHolder.setText(R.id.msg, String.format(getResources().getString(R.string.opendoor_msg), item.getLast_time()));
                viewHolder.setOnClickListener(R.id.opendoor, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap builds a new dialog bound to this item's id.
                        buildQrDialog(item.getId()).show();
                    }
                });
            }
        };
        // Empty loading layouts replace the library's default header and footer views.
        lv.setFooterLayout(new EmptyLoadingLayout(getContext()));
        lv.setHeaderLayout(new EmptyLoadingLayout(getContext()));
        lv.setAdapter(adapter);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getNetWork();
            }
        });
    }

    private void createQR(String aid, String type, Callback cb) {
        unSubscribed(subscription);
        subscription = OtherImpl.getInstance().createQR(aid, type, new ActionExt<CreateQResp>(getActivity(), cb) {
            @Override
            public void onFailed(Throwable e, Object... ts) {
                super.onFailed(e, ts);
            }
        });
    }

    public Dialog buildQrDialog(final int aid) {
        // A one-element array lets the anonymous listeners share and update the QR path from the
        // latest createQR response. It stays null until the first response arrives.
        final String[] url = new String[1];
        type = 0;
        final Dialog dialog = new Dialog(getContext(), R.style.dialog_default_style);

        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_opendoor, null);
        final ImageView imgQR = dialogView.findViewById(R.id.img_qr);

        final ImageView btnWx = dialogView.findViewById(R.id.btn_wx);
        final ImageView btnSms = dialogView.findViewById(R.id.btn_sms);

        final ImageView btnPerson = dialogView.findViewById(R.id.btn_person);
        final ImageView btnCar = dialogView.findViewById(R.id.btn_car);

        final TextView txtMsg = dialogView.findViewById(R.id.msg);
        final TextView tipMsg = dialogView.findViewById(R.id.tip_msg);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the first mode choice the WeChat icon is marked selected, matching the
                // default share target.
                if (type == 0) {
                    btnWx.setImageResource(R.mipmap.ic_wechat_select);
                }
                if (v.getId() == R.id.btn_person) {//点击人行
                    // Tapping the mode that is already active returns without a new request. The
                    // first tap, or a switch between modes, always requests a new code.
                    if (type == 1) return;
                    btnCar.setImageResource(R.mipmap.ic_lane_default);
                    btnPerson.setImageResource(R.mipmap.ic_pedestrian_select);
                    type = 1;
                } else if (v.getId() == R.id.btn_car) {//点击车行
                    if (type == 2) return;
                    btnCar.setImageResource(R.mipmap.ic_lane_select);
                    btnPerson.setImageResource(R.mipmap.ic_pedestrian_default);
                    type = 2;
                }
                //重新创建二维码
                createQR(String.valueOf(aid), String.valueOf(type),new Callback() {
                    @Override
                    public void call(Object... ts) {
                        // The first callback argument is cast to CreateQResp. When is_control is
                        // set, the tip shows the returned numbers; otherwise the tip is hidden but
                        // keeps its layout space.
                        CreateQResp body = (CreateQResp) ts[0];
                        if (body.getData().is_control()) {
                            tipMsg.setVisibility(View.VISIBLE);
                            tipMsg.setText(String.format(getResources().getString(R.string.opendoor_car_tip_msg), body.getData().getNumbers()));
                        } else {
                            tipMsg.setVisibility(View.INVISIBLE);
                        }
                        url[0] = body.getData().getQr_file();
                        txtMsg.setText(String.format(getResources().getString(R.string.opendoor_msg), body.getData().getLast_time()));
                        txtMsg.setVisibility(View.VISIBLE);
                        // The returned path is relative, so it is prefixed with the server base
                        // URL before it is loaded into the image.
                        Glide.with(getContext()).load(Server.getBaseUrl() + url[0]).into(imgQR);
                    }
                });

            }
        };
        btnPerson.setOnClickListener(clickListener);
        btnCar.setOnClickListener(clickListener);
        btnWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing is ignored until a mode has been chosen, because type stays 0 until
                // then. WeChat sharing passes both the image path as media and a text containing
                // the full URL.
                if (type == 0) return;
                btnWx.setImageResource(R.mipmap.ic_wechat_select);
                btnSms.setImageResource(R.mipmap.ic_massage_default);
                HashMap<String, String> params = new HashMap<>();
                params.put("platform", "WX");
                params.put("withMedia", url[0]);
                params.put("withText", "开门二维码图片地址：" + Server.getBaseUrl() + url[0] + " 点击查看");
                openShare(params);
            }
        });
        btnSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same guard applies here. SMS sharing sends only the text with the full URL
                // and switches the icons to show SMS as selected.
                if (type == 0) return;
                btnWx.setImageResource(R.mipmap.ic_wechat_default);
                btnSms.setImageResource(R.mipmap.ic_massag_select);
                HashMap<String, String> params = new HashMap<>();
                params.put("platform", "SMS");
                params.put("withText", "开门二维码图片地址：" + Server.getBaseUrl() + url[0] + " 点击查看");
                openShare(params);
            }
        });

        int width = (int) (DensityUtil.getDispSize(getContext())[0] * 0.7);
        // This uses the same 70% width as the tip dialog, with a height that wraps the content.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(dialogView, lp);
        return dialog;
    }

    private void getNetWork() {
        http = OtherImpl.getInstance().addressList(new ActionExt<AddressListResp>(getActivity()) {
            @Override
            public void onFailed(Throwable e, Object... err) {
                super.onFailed(e, err);
                statusView.setStatus(ViewStatus.NET_ERR);
            }

            @Override
            public void onSuccess(AddressListResp body) {
                super.onSuccess(body);
                // Only status code 200 replaces the list contents; any other code keeps the
                // previous rows and shows the network error state. A 200 response with an empty
                // data list shows the empty state.
                if (body.getMeta().getStatus_code() == 200) {//200单独处理
                    if (list.size() > 0) list.clear();
                    list.addAll(body.getData());
                    if (list.size() == 0) {
                        statusView.setStatus(ViewStatus.EMPTY);
                    } else {
                        statusView.setStatus(ViewStatus.SUCCESS);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    statusView.setStatus(ViewStatus.NET_ERR);
                }
            }

            @Override
            public void onOver() {
                super.onOver();
                // Runs after success or failure, so a pull-to-refresh always ends.
                lv.onRefreshComplete();
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_open_door;
    }

    @Override
    protected void onDestroy() {
        // A door list load still running is cancelled, so it doesn't reach the views released next.
        unSubscribed(http);
        super.onDestroy();
    }

    /**
     * Starts the screen without extras.
     */
    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, OpenDoorActivity.class);
        // NEW_TASK lets a non-Activity context start this screen. SINGLE_TOP reuses an instance
        // already on top instead of stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @OnClick(R.id.btn_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // Back opens MainActivity first and then closes this screen through onBackPressed.
                MainActivity.start(getContext());
                onBackPressed();
                break;
            default:

                break;
        }
    }
}
