/*
 * Screen that lists the user's records in a pull-to-refresh list, each with contact, phone,
 * address, send time, an image grid and an optional voice clip. onCreate builds the adapter first
 * and then requests the data. The reply fills the shared list and refreshes the adapter, while a
 * status view shows loading, success or network error. Tapping a clip asks AudioService to play
 * it, and leaving the screen tells the service to stop.
 */
package com.albevik.o2o.ui.service.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlelia.sview.StatusView;
import cn.garlelia.sview.ViewStatus;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.albevik.o2o.R;
import com.albevik.o2o.bean.resp.BYResp;
import com.albevik.o2o.core.base.BaseActivity;
import com.albevik.o2o.data.ActionExt;
import com.albevik.o2o.data.Server;
import com.albevik.o2o.service.AudioService;
import com.albevik.o2o.ui.service.impl.ServicesImpl;
import com.albevik.o2o.utils.Toasts;
import com.albevik.o2o.utils.Utils;
import com.albevik.o2o.weiget.loadinglayout.EmptyLoadingLayout;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/*
    我的百应
 */
public class MyBYActivity extends BaseActivity {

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

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_by;
    }

    /**
     * Backing list the adapter holds; only its contents change, so the adapter keeps seeing the
     * same object.
     */
    List<BYResp.DataBean> list = new ArrayList<>();
    CommonAdapter<BYResp.DataBean> adapter;
    /**
     * Rebuilt for every row in convert, so it only ever holds the images of the last row drawn.
     */
    List<ImageInfo> imageInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title and statusView are used right after this call, so they must be ready by the
        // time it returns.
        super.onCreate(savedInstanceState);
        title.setText("我的百应");

        // On an error tap, the view goes back to loading and the request is sent again.
        statusView.setListener(new StatusView.Listener() {
            @Override
            public void onErrClick(View v) {
                statusView.setStatus(ViewStatus.LOADING);
                getNetWork();
            }
        });

        // Must run before getNetWork, because onSuccess calls adapter.notifyDataSetChanged and
        // would fail if adapter were still null.
        initListView();
        getNetWork();

    }


    private void getNetWork() {
        ServicesImpl.getInstance().BYList(new ActionExt<BYResp>(getActivity()) {
            @Override
            public void onSuccess(BYResp byResp) {
                super.onSuccess(byResp);
                // Success is shown whenever a reply arrives, even when its status code is not 200
                // and only a toast reports the message.
                statusView.setStatus(ViewStatus.SUCCESS);
                if(byResp.getMeta().getStatus_code() == 200){
                    // Clears the list before adding, so each load replaces the old rows instead of
                    // adding duplicates.
                    list.clear();
                    list.addAll(byResp.getData());
                    adapter.notifyDataSetChanged();
                }else{
                    Toasts.show(byResp.getMeta().getMessage());
                }

            }

            @Override
            public void onFailed(Throwable throwable, Object... args) {
                super.onFailed(throwable, args);
                // Only a failed request switches to the network-error state, which enables the
                // retry tap.
                statusView.setStatus(ViewStatus.NET_ERR);
            }
        });
    }

    private void initListView() {
        adapter = new CommonAdapter<BYResp.DataBean>(getContext(), R.layout.item_by_layout, list) {
            @Override
            protected void convert(ViewHolder viewHolder, final BYResp.DataBean item, int position) {
                View voice = viewHolder.getView(R.id.voice);
                viewHolder.setText(R.id.name, "联系人：" + item.getContact());
                viewHolder.setText(R.id.phone, "电话：" + item.getMobile());
                viewHolder.setText(R.id.address, item.getHouse());
                // Appending an empty string turns the send time into text for the date formatter.
                viewHolder.setText(R.id.time, Utils.simpleFormatDataTime(item.getSend_time()+""));

                NineGridView pic = viewHolder.getView(R.id.pic);
                imageInfo = new ArrayList<>();
                // Rows with no images hide the grid; otherwise every image path becomes one
                // ImageInfo with the same URL for thumbnail and full image.
                if(item.getImgs().size() > 0){
                    pic.setVisibility(View.VISIBLE);
                    for (int i = 0; i < item.getImgs().size(); i++) {
                        ImageInfo info = new ImageInfo();
                        // The base URL is joined directly to the image path with no slash added,
                        // unlike the voice path below.
                        info.setThumbnailUrl(Server.getBaseUrl()+item.getImgs().get(i));
                        info.setBigImageUrl(Server.getBaseUrl()+item.getImgs().get(i));
                        imageInfo.add(info);
                    }

                    pic.setAdapter(new NineGridViewClickAdapter(getContext(), imageInfo));
                }else {
                    pic.setVisibility(View.GONE);
                }

                // Visibility is set in both branches because list rows are reused, so a row keeps
                // no stale state from an earlier item.
                if(Utils.isEmpty(item.getVoice())){
                    voice.setVisibility(View.GONE);
                }else{
                    voice.setVisibility(View.VISIBLE);
                }

                voice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The check is repeated at tap time, so a row with no voice path never
                        // starts the service.
                        if(!Utils.isEmpty(item.getVoice())){
                            Intent intent = new Intent();
                            intent.putExtra("msg", AudioService.PLAY);
                            // The voice URL is base URL + "/" + path, sent with the PLAY message
                            // for AudioService.
                            intent.putExtra("path", Server.getBaseUrl() + "/" + item.getVoice());
                            intent.setClass(getContext(), AudioService.class);
                            startService(intent);
                        }
                    }
                });

            }
        };
        // Both pull directions are on, but the header and footer use EmptyLoadingLayout, and no
        // refresh listener is set here.
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        lv.setHeaderLayout(new EmptyLoadingLayout(getContext()));
        lv.setFooterLayout(new EmptyLoadingLayout(getContext()));
        lv.setAdapter(adapter);
    }



    @OnClick(R.id.btn_back)
    public void onClick() {
        finish();
    }

    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, MyBYActivity.class);
        // SINGLE_TOP keeps a second copy from being pushed when this screen is already on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Sends STOP with an empty path before the activity is destroyed, so a clip started here
        // does not keep playing after the screen closes.
        Intent intent = new Intent();
        intent.putExtra("msg", AudioService.STOP);
        intent.putExtra("path", "");
        intent.setClass(getContext(), AudioService.class);
        startService(intent);
        super.onDestroy();
    }
}
