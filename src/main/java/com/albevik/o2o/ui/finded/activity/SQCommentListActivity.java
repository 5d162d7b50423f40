/*
 * Shows a paged, pull-to-refresh list of replies for one item and lets the user post a new reply
 * through a bottom popup. onCreate reads the ids from the launch intent, builds the popup and the
 * list, then loads page 1. getNetWork fetches a page by cid and either replaces or extends the
 * shared list that the adapter renders. Posting sends pid, cid and the text, and on a success code
 * reloads page 1. Every load shares the page and prevPage fields, so a failed request can roll the
 * counter back.
 */
package com.albevik.o2o.ui.finded.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlelia.sview.StatusView;
import cn.garlelia.sview.ViewStatus;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.albevik.o2o.R;
import com.albevik.o2o.bean.resp.CodeResp;
import com.albevik.o2o.bean.resp.SQCommentListResp;
import com.albevik.o2o.core.base.BaseActivity;
import com.albevik.o2o.core.weiget.DialogMaker;
import com.albevik.o2o.data.ActionExt;
import com.albevik.o2o.data.Server;
import com.albevik.o2o.ui.finded.impl.FindServiceImpl;
import com.albevik.o2o.utils.TimeUtlis;
import com.albevik.o2o.utils.Toasts;
import com.albevik.o2o.utils.Utils;
import com.albevik.o2o.weiget.loadinglayout.DefaultFooterLayout;
import com.albevik.o2o.weiget.loadinglayout.DefaultHeaderLayout;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class SQCommentListActivity extends BaseActivity {
    @Bind(R.id.btn_back)
    RelativeLayout btnBack;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.btn_right_txt)
    TextView btnRightTxt;
    @Bind(R.id.btn_right)
    RelativeLayout btnRight;
    @Bind(R.id.btn_comment_post)
    TextView btnCommentPost;
    @Bind(R.id.lv)
    PullToRefreshListView lv;
    @Bind(R.id.status_view)
    StatusView statusView;
    /**
     * prevPage holds the page from before the latest request; page is the page last asked for, and
     * is 0 until the first load.
     */
    int prevPage = 1;
    int page;
    CommonAdapter<SQCommentListResp.DataBean> adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_comment_list;
    }

    /**
     * pid comes from the "aid" extra and is only sent when posting; cid is sent with every list
     * and post request.
     */
    String pid;
    String cid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives -1, so start(Context) with no extras yields "-1" for both ids.
        pid = String.valueOf(getIntent().getIntExtra("aid", -1));
        cid = String.valueOf(getIntent().getIntExtra("cid", -1));
        title.setText("ta的回复列表");
        // The popup and adapter are set up before the first load, since that load's callback
        // updates the adapter and the status view.
        initCommentPop();
        initListView();
        getNetWork(1);
    }

    private void initListView() {
        statusView.setListener(new StatusView.Listener() {
            @Override
            public void onErrClick(View v) {
                // Retrying from the error state shows the loading view and reloads from page 1,
                // replacing whatever list held.
                statusView.setStatus(ViewStatus.LOADING);
                getNetWork(1);
            }
        });
        // The adapter keeps this list reference, so later loads clear and refill list in place
        // rather than assigning a new one. list is a field initializer, so it already exists when
        // onCreate calls this.
        adapter = new CommonAdapter<SQCommentListResp.DataBean>(getContext(), R.layout.item_comment_list, list) {
            @Override
            protected void convert(ViewHolder viewHolder, SQCommentListResp.DataBean item, int position) {
                CircleImageView img = viewHolder.getView(R.id.img);
                Glide.with(getContext()).load(Server.getBaseUrl() + item.getFace()).into(img);
                viewHolder.setText(R.id.name, item.getNickname());
                // Appending "000" multiplies the timestamp by 1000 as text, e.g. "1500000000"
                // becomes "1500000000000", before it is formatted.
                viewHolder.setText(R.id.time, TimeUtlis.friendlyFormat(item.getDateline() + "000"));
                viewHolder.setText(R.id.content, item.getContent().trim());
            }
        };
        lv.setFooterLayout(new DefaultFooterLayout(getContext()));
        lv.setHeaderLayout(new DefaultHeaderLayout(getContext()));
        // BOTH enables both gestures: pulling down reloads page 1, and pulling up asks for the
        // next page.
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getNetWork(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getNetWork(2);
            }
        });
        lv.setAdapter(adapter);
    }

    // mode 1: pull down to refresh, otherwise load the next page
    private void getNetWork(final int mode) {
        // prevPage keeps the old page. On page 3, a pull-up sets prevPage to 3 and page to 4, and
        // a failure restores 3. The first load moves page from 0 to 1.
        if (mode == 1) {
            prevPage = page;
            page = 1;
        } else {
            prevPage = page;
            page++;
        }
        FindServiceImpl.getInstance().sqCommentList(cid, page, new ActionExt<SQCommentListResp>(getActivity()) {
            @Override
            public void onSuccess(SQCommentListResp body) {
                super.onSuccess(body);
                // Only status 200 counts as success; any other code shows the error state with the
                // server's message.
                if (body.getMeta().getStatus_code() == 200) {
                    statusView.setStatus(ViewStatus.SUCCESS);
                    if (mode == 1) {//刷新
                        // A refresh drops the old rows before the new page is added; a pull-up
                        // keeps them and appends.
                        list.clear();
                    }
                    // An empty page still counts as success, so page stays advanced. The toast
                    // only tells whether the list is empty or has no more rows.
                    if (body.getData().size() == 0) {//数据用完
                        if (mode == 1) {
                            Toasts.show("暂无评论");
                        } else {
                            Toasts.show("没有更多评论了");
                        }
                    }
                    list.addAll(body.getData());
                    adapter.notifyDataSetChanged();
                } else {
                    // Rolled back as in onFailed, so the next pull-up asks for the same page.
                    page = prevPage;
                    statusView.setStatus(ViewStatus.NET_ERR);
                    Toasts.show(body.getMeta().getMessage());
                }
            }

            @Override
            public void onOver() {
                super.onOver();
                lv.onRefreshComplete();
            }

            @Override
            public void onFailed(Throwable e, Object... msg) {
                super.onFailed(e, msg);
                page = prevPage;
                statusView.setStatus(ViewStatus.NET_ERR);
            }
        });
    }

    /**
     * The rows shown by adapter; every load changes this same instance in place.
     */
    List<SQCommentListResp.DataBean> list = new ArrayList<>();

    View commentView;
    //输入框布局
    private InputMethodManager inputManager;
    private PopupWindow popupWindow;
    private EditText input_edit;
    private TextView send_btn;

    /**
     * Builds the reply popup once: a full-width, wrap-height bar whose send button posts the typed
     * text.
     */
    private void initCommentPop() {
        inputManager = (InputMethodManager) getContext().getSystemService(INPUT_METHOD_SERVICE);
        commentView = getLayoutInflater().inflate(R.layout.layout_comment_pop, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        commentView.setLayoutParams(params);
        input_edit = (EditText) commentView.findViewById(R.id.input_edit);
        send_btn = (TextView) commentView.findViewById(R.id.send_btn);
        send_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushComment();
            }
        });
        // The popup takes its size from the layout params, MATCH_PARENT wide and WRAP_CONTENT
        // high.
        popupWindow = new PopupWindow(commentView, params.width, params.height);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        // Focusable lets the text field take keyboard input; being outside-touchable with a
        // background lets a tap outside close the popup.
        popupWindow.setFocusable(true);
    }

    private void pushComment() {
        // Whitespace-only text sends nothing; otherwise the text goes out as typed, without
        // trimming.
        if (!Utils.isEmpty(input_edit.getText().toString().trim())) {
            String content = input_edit.getText().toString();
            FindServiceImpl.getInstance().sqPushComment(pid, cid, content, new ActionExt<CodeResp>(getActivity()) {

                @Override
                public void onBegin() {
                    super.onBegin();
                    DialogMaker.showProgressDialog(getContext(), "评论中..", false);

                }

                @Override
                public void onOver() {
                    super.onOver();
                    DialogMaker.dismissProgressDialog();
                    dismissInput(input_edit);
                }

                @Override
                public void onSuccess(CodeResp body) {
                    super.onSuccess(body);
                    if (body.getStatus_code() == 200) {
                        input_edit.setText("");
                        // After a success code the field is emptied and page 1 is reloaded,
                        // replacing the list.
                        getNetWork(1);
                    } else {
                        Toasts.show(body.getMessage());
                    }
                }
            });
        }
    }

    private void showCommentPop() {
        if (popupWindow != null && !popupWindow.isShowing()) {
            // The title view only supplies a window token; the popup sits at the bottom of the
            // screen with no offset.
            popupWindow.showAtLocation(title, Gravity.BOTTOM, 0, 0);
            // The keyboard is toggled open for the popup's field. The isShowing guard keeps a
            // second tap from toggling it closed again.
            inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void dismissInput(View view) {
        // Does nothing when the popup is already closed, and leaves the keyboard as it is.
        if (popupWindow.isShowing()) {
            // Hidden before the dismiss, which detaches the view and clears its window token.
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            popupWindow.dismiss();
        }
    }

    /**
     * Starts without extras, so both ids read as -1 in onCreate.
     */
    public static void start(Context context) {
        start(context, null);
    }

    /**
     * The ids travel as int extras under "aid" and "cid", which onCreate reads back.
     */
    public static void start(Context context, int pid, int cid) {
        Intent intent = new Intent();
        intent.putExtra("aid", pid);
        intent.putExtra("cid", cid);
        start(context, intent);
    }

    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, SQCommentListActivity.class);
        // SINGLE_TOP reuses an instance already at the top of the task; onCreate then does not
        // run, so the new ids are not read there.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @OnClick({R.id.btn_comment_post, R.id.btn_back})
    public void onClick(View view) {
        // The view binder routes both ids to this method: the post button opens the reply popup
        // and back closes the screen.
        switch (view.getId()) {
            case R.id.btn_comment_post:
                showCommentPop();
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }
}
