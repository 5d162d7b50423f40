/*
 * Shows the user's saved addresses in a pull-to-refresh list and lets them add, edit or delete
 * them. When started with mode 1, tapping a row returns that address to the caller instead. All
 * entries live in one shared list that the adapter renders; the load, delete and save callbacks
 * change that list and then call notifyDataSetChanged. Adding and editing share one dialog built
 * by alertAdd. Its community pick arrives from AllSQActivity through onActivityResult into the sq
 * field, and its confirm button passes a built AddressBean to saveAddress. The load and save
 * requests are kept as subscriptions, which are cancelled before being reissued and again in
 * onDestroy.
 */
package com.albevik.o2o.ui.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlelia.sview.StatusView;
import cn.garlelia.sview.ViewStatus;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rey.material.widget.CheckBox;
import com.albevik.o2o.R;
import com.albevik.o2o.bean.AddressBean;
import com.albevik.o2o.bean.resp.AddressResp;
import com.albevik.o2o.bean.resp.AllSQResp;
import com.albevik.o2o.bean.resp.CodeResp;
import com.albevik.o2o.bean.resp.MyAddressResp;
import com.albevik.o2o.core.base.BaseActivity;
import com.albevik.o2o.core.weiget.DialogMaker;
import com.albevik.o2o.data.ActionExt;
import com.albevik.o2o.ui.user.impl.AddressImpl;
import com.albevik.o2o.utils.Toasts;
import com.albevik.o2o.utils.Utils;
import com.albevik.o2o.weiget.loadinglayout.EmptyLoadingLayout;
import com.zhy.adapter.abslistview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class AddressActivity extends BaseActivity {

    /**
     * RET_SELECT_CODE is the result code set when a row is picked in mode 1. REQ_SELECT_CODE is
     * the request code that every start overload passes to startActivityForResult.
     */
    public static final int RET_SELECT_CODE = 10024;
    public static final int REQ_SELECT_CODE = 10025;
    @Bind(R.id.btn_back)
    RelativeLayout btnBack;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.btn_right_txt)
    TextView btnRightTxt;
    @Bind(R.id.btn_right)
    RelativeLayout btnRight;
    @Bind(R.id.btn_add_address)
    TextView btnAddAddress;
    @Bind(R.id.lv)
    PullToRefreshListView lv;
    @Bind(R.id.status_view)
    StatusView statusView;
    AddressImpl addressImpl = AddressImpl.getInstance();
    /**
     * Backing list for the adapter: the load appends to it, a new address is inserted at index 0,
     * an edit updates an entry in place, and a delete removes by position.
     */
    volatile List<MyAddressResp.DataBean> list = new ArrayList<>();
    CommonAdapter<MyAddressResp.DataBean> adapter;
    /**
     * The list load and the save each keep their own subscription slot, so starting either one
     * cancels only its own earlier request still pending.
     */
    private Subscription http, save;

    /**
     * Read from the "mode" extra with a default of 0; only the value 1 makes row clicks return the
     * address.
     */
    int mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initListView must create the adapter before getNetWork runs, because
        // the load's success callback calls adapter.notifyDataSetChanged.
        initData();
        initListView();
        getNetWork();
    }

    private void initData() {
        mode = getIntent().getIntExtra("mode", 0);
        title.setText("我的地址");

        statusView.setListener(new StatusView.Listener() {
            @Override
            public void onErrClick(View view) {
                // Tapping the error state shows the loading state and reissues the load.
                statusView.setStatus(ViewStatus.LOADING);
                getNetWork();
            }
        });
    }

    private synchronized void getNetWork() {
        // Cancels any load still pending, so only one request at a time feeds the list.
        unSubscribed(http);
        http = addressImpl.getAddress(new ActionExt<MyAddressResp>(getActivity()) {
            @Override
            public void onSuccess(MyAddressResp body) {
                super.onSuccess(body);
                // Only status 200 adds entries, but any reply that reaches onSuccess switches the
                // view to SUCCESS, so a non-200 reply shows the list unchanged.
                if (body.getMeta().getStatus_code() == 200) {
                    // The returned entries are appended, so entries already in the list are kept.
                    list.addAll(body.getData());
                    adapter.notifyDataSetChanged();
                }
                statusView.setStatus(ViewStatus.SUCCESS);
            }


            @Override
            public void onFailed(Throwable e, Object... objects) {
                super.onFailed(e, objects);
                // NET_ERR shows the error state, whose click listener set in initData starts a
                // retry.
                statusView.setStatus(ViewStatus.NET_ERR);
            }


        });
    }


    private void initListView() {
        adapter = new CommonAdapter<MyAddressResp.DataBean>(getContext(), R.layout.item_address, list) {
            @Override
            protected void convert(com.zhy.adapter.abslistview.ViewHolder viewHolder, final MyAddressResp.DataBean item, final int position) {
                // The default marker is shown only when is_default equals 1.
                viewHolder.setVisible(R.id.ic_default, item.getIs_default() == 1);
                viewHolder.setText(R.id.name, item.getContact());
                // House and addr are joined with no separator, so "Block A" and "Room 3" display
                // as "Block ARoom 3".
                viewHolder.setText(R.id.address, item.getHouse() + item.getAddr());
                viewHolder.setText(R.id.phone, item.getMobile());

                viewHolder.setOnClickListener(R.id.edit, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //编辑
                        alertAdd(AddressBean.newBuilder().mobile(item.getMobile())
                                .house(item.getHouse())
                                .contact(item.getContact())
                                .addr(item.getAddr())
                                .comm_id(String.valueOf(item.getComm_id()))
                                .id(String.valueOf(item.getId()))
                                .isDefault(String.valueOf(item.getIs_default())).build());
                    }
                });
                viewHolder.setOnClickListener(R.id.del, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The bound row position is kept and used later as the list index to
                        // remove.
                        delAddress(String.valueOf(item.getId()), position);

                    }
                });
            }
        };
        // BOTH allows pulling from either end, and EmptyLoadingLayout instances take the place of
        // the header and footer layouts.
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        lv.setHeaderLayout(new EmptyLoadingLayout(getContext()));
        lv.setFooterLayout(new EmptyLoadingLayout(getContext()));
        lv.setAdapter(adapter);
        //如果是选择 item点击选择此地址并返回
        lv.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mode == 1) {
                    //表示需要返回结果
                    setResult(RET_SELECT_CODE, new Intent().putExtra("data", list.get(position - 1)));
                    finish();
                }

            }
        });
    }

    /**
     * Asks for confirmation first. Only the positive button sends the delete request, and only
     * status 200 removes the row; any other status shows the server's message.
     */
    final void delAddress(final String id, final int position) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
        builder.title("提示");
        builder.content("确定要删除该地址？");
        builder.positiveText("确定");
        builder.positiveColor(getResources().getColor(R.color.red));
        builder.negativeText("取消");
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                addressImpl.delAddress(id, new ActionExt<CodeResp>(getActivity()) {
                    @Override
                    public void onSuccess(CodeResp body) {
                        super.onSuccess(body);
                        if (body.getStatus_code() == 200) {

                            list.remove(position);
                            adapter.notifyDataSetChanged();
                        } else {
                            Toasts.show(body.getMessage());
                        }
                    }



                    @Override
                    public void onBegin() {
                        super.onBegin();
                        // The progress dialog is shown in onBegin and dismissed in onOver, so it
                        // covers the whole request.
                        DialogMaker.showProgressDialog(AddressActivity.this.getContext(), "Loading", false);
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
                });
            }
        }).show();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_address;
    }

    @OnClick({R.id.btn_back, R.id.btn_add_address})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add_address:
                alertAdd(null);
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }

    /**
     * Kept across calls, so repeated edits reuse one inflated layout; alertAdd clears it whenever
     * it is called with null.
     */
    private View dialogView;

    final void alertAdd(final AddressBean addressBean) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());


        // Adding a new address throws away the old layout, so its fields start empty.
        if (null == addressBean) dialogView = null;
        if (null == dialogView) {
            dialogView = getLayoutInflater().inflate(R.layout.dialog_address, null);

        }

        // The listener is set again on every call. The picked community comes back through
        // onActivityResult; each dialog starts without one.
        sq = null;
        dialogView.findViewById(R.id.btn_sq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AllSQActivity.start(getActivity());
            }
        });

        // For an edit, the fields are filled from the entry, and the community label shows the
        // entry's house.
        if (null != addressBean) {
            //回显数据
            ((TextView) dialogView.findViewById(R.id.contact)).setText(addressBean.getContact());
            ((TextView) dialogView.findViewById(R.id.mobile)).setText(addressBean.getMobile());
            ((TextView) dialogView.findViewById(R.id.addr)).setText(addressBean.getAddr());

            ((CheckBox) dialogView.findViewById(R.id.is_default)).setChecked(Integer.parseInt(addressBean.isDefault()) == 1);
            ((TextView) dialogView.findViewById(R.id.sq)).setText(addressBean.getHouse());
        }

        // Without auto-dismiss, the dialog stays open when validation fails; it closes only
        // through dialog.dismiss on valid input.
        builder.autoDismiss(false);
        builder.customView(dialogView, true).title("服务地址");

        if (null != addressBean) {
            builder.positiveText("更新地址");
        } else {
            builder.positiveText("添加地址");
        }

        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                EditText etContact = dialogView.findViewById(R.id.contact);
                EditText etMobile = dialogView.findViewById(R.id.mobile);
                EditText etAddr = dialogView.findViewById(R.id.addr);
                CheckBox etDefaultAddress = dialogView.findViewById(R.id.is_default);

                String contact = etContact.getText().toString().trim();
                // Only the contact is trimmed; mobile and address are kept as typed.
                String mobile = etMobile.getText().toString();
                String address = etAddr.getText().toString();

                boolean isDefaultAddress = etDefaultAddress.isChecked();
                // A community picked in this dialog comes first, else the edited entry's comm_id.
                String comm_id = sq != null ? String.valueOf(sq.getId()) : addressBean == null ? null : addressBean.getComm_id();

                // A picked community's title overrides the edited entry's house.
                String house = sq == null ? (addressBean == null ? null : addressBean.getHouse()) : sq.getTitle();

                // The community is checked first: a new address with no community picked shows the
                // first message even when the other fields are blank.
                if (Utils.isEmpty(comm_id)){
                    Toasts.show("请先选择地址");
                }else if (Utils.isEmpty(contact) || Utils.isEmpty(mobile) || Utils.isEmpty(address) || Utils.isEmpty(house)) {
                    Toasts.show("请填写完整");
                } else {
                    dialog.dismiss();
                    // For a new address the id is null, and saveAddress uses that to choose
                    // between inserting and updating.
                    saveAddress(AddressBean.newBuilder()
                            .id(addressBean != null ? addressBean.getId() : null)
                            .addr(address).contact(contact).house(house)
                            .mobile(mobile).isDefault(isDefaultAddress ? "1" : "0")
                            .comm_id(comm_id).build()
                    );
                }


            }
        });
        builder.show();

    }

    private void saveAddress(final AddressBean addressBean) {
        // Cancels any save still pending before a new one is sent.
        unSubscribed(save);
        save = addressImpl.saveAddress(addressBean, new ActionExt<AddressResp>(getActivity()) {
            @Override
            public void onSuccess(AddressResp body) {
                super.onSuccess(body);
                if (body.getMeta().getStatus_code() == 200) {
                    //将新添加的加到前面去

                    MyAddressResp.DataBean address = new MyAddressResp.DataBean();
                    address.setAddr(body.getData().getAddr());
                    address.setContact(body.getData().getContact());
                    address.setHouse(body.getData().getHouse());
                    address.setId(body.getData().getId());
                    // is_default comes back as text and is parsed into the int the list entries
                    // use.
                    address.setIs_default(Integer.valueOf(body.getData().getIs_default()));
                    address.setMobile(body.getData().getMobile());
                    address.setComm_id(body.getData().getComm_id());

                    //设置默认
                    if (address.getIs_default() == 1) {
                        for (MyAddressResp.DataBean item : list) {
                            if (item.getIs_default() == 1) {
                                item.setIs_default(0);
                                break;
                            }
                        }
                    }

                    // For an edit, i counts up to the entry whose id matches the saved id, and
                    // that entry's fields are overwritten with the server's values.
                    if (!Utils.isEmpty(addressBean.getId())) {
                        int i = 0;
                        for (MyAddressResp.DataBean item : list) {
                            // The bean's id is text, so it is parsed to compare with the entry's
                            // int id.
                            if (Integer.parseInt(addressBean.getId()) == item.getId()) {
                                item.setIs_default(address.getIs_default());
                                item.setMobile(address.getMobile());
                                item.setHouse(address.getHouse());
                                item.setAddr(address.getAddr());
                                item.setContact(address.getContact());
                                item.setComm_id(address.getComm_id());
                                break;
                            }
                            i++;
                        }
                        // Removing and re-adding at the same index keeps the order; with a match
                        // at index 2, the entry goes back to index 2.
                        MyAddressResp.DataBean temp = list.get(i);
                        list.remove(i);
                        list.add(i, temp);
                    }
                    // A new address is always inserted at index 0, in front of every existing
                    // entry.
                    if (Utils.isEmpty(addressBean.getId())) {
                        if (list.size() > 0) {
                            if (list.get(0).getIs_default() == 1) {
                                list.add(0, address);
                            } else {
                                list.add(0, address);
                            }
                        } else {
                            list.add(0, address);
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    Toasts.show(body.getMeta().getMessage());
                }
            }

            @Override
            public void onFailed(Throwable e, Object... objects) {
                super.onFailed(e, objects);
            }


            @Override
            public void onBegin() {
                super.onBegin();
                DialogMaker.showProgressDialog(AddressActivity.this.getContext(), "Loading", false);
            }

            @Override
            public void onOver() {
                super.onOver();
                DialogMaker.dismissProgressDialog();
            }
        });
    }

    /**
     * The community picked while the current dialog is open; alertAdd resets it to null each time
     * it is called.
     */
    private AllSQResp.DataBean sq;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for AllSQActivity's request code that carry data are handled; every other
        // result is ignored here.
        if (requestCode == AllSQActivity.SQ_REQ_CODE && data != null) {
            sq = data.getParcelableExtra("data");
            // Updates the open dialog's label so the user sees the picked community before
            // confirming.
            if (null != sq && null != dialogView) {
                ((TextView) dialogView.findViewById(R.id.sq)).setText(sq.getTitle());
            }


        }
    }

    @Override
    protected void onDestroy() {
        // Cancels both pending requests so their callbacks do not touch views after the activity
        // is gone.
        unSubscribed(http);
        unSubscribed(save);
        super.onDestroy();
    }

    /**
     * Starts with no extras, so mode reads as 0 and rows do not return a result.
     */
    public static void start(Activity activity) {
        start(activity, null);
    }

    public static void start(Activity activity, int mode) {
        start(activity, new Intent().putExtra("mode", mode));
    }

    public static void start(Activity context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, AddressActivity.class);
        // SINGLE_TOP stops a second copy from starting when this activity is already on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        if (null != extras) {
            intent.putExtras(extras);
        }
        // Every overload ends here, so the caller always receives a result keyed by
        // REQ_SELECT_CODE.
        context.startActivityForResult(intent, REQ_SELECT_CODE);
    }

}
