/*
 * Shows the paged list of replies to one comment and lets the user post a new reply. The ids aid
 * and cid arrive as intent extras; cid selects the replies to fetch, and both are sent with a
 * posted reply. getNetWork loads page 1 on pull-down or retry and the next page on pull-up,
 * rolling the page counter back when a load fails. The post button opens a bottom popup with an
 * input field; a successful post clears it and reloads page 1.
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
import com.albevik.o2o.bean.resp.ActCommentListResp;
import com.albevik.o2o.bean.resp.CodeResp;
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

public class ACTCommentListActivity extends BaseActivity {
    @Bind(R.id.btn_back)
    RelativeLayout btnBack;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.btn_right_txt)
    TextView btnRightTxt;
    @Bind(R.id.btn_right)
    RelativeLayout btnRight;

    /**
     * Ids read from the intent: cid picks the replies to list, while aid is only sent along when
     * posting.
     */
    int aid,cid;
    @Bind(R.id.btn_comment_post)
    TextView btnCommentPost;
    @Bind(R.id.lv)
    PullToRefreshListView lv;
    @Bind(R.id.status_view)
    StatusView statusView;
    View commentView;
    private InputMethodManager inputManager;
    private PopupWindow popupWindow;
    private EditText input_edit;
    private TextView send_btn;
    /**
     * page is the page last requested, starting at 0; prevPage holds the value from before that
     * request so a failed load can restore it.
     */
    int page;
    int prevPage=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        aid = getIntent().getIntExtra("aid",-1);
        cid = getIntent().getIntExtra("cid",-1);//评论id
        title.setText("ta的回复列表");
        initCommentPop();
        initListView();
        getNetWork(1);
    }

    /**
     * Backing list for the adapter; replaced on refresh and appended to on pull-up.
     */
    List<ActCommentListResp.DataBean> list = new ArrayList<>();
    CommonAdapter<ActCommentListResp.DataBean> adapter;

    private void initListView() {
        statusView.setListener(new StatusView.Listener() {
            @Override
            public void onErrClick(View view) {
                // Retry from the error state always reloads from page 1.
                statusView.setStatus(ViewStatus.LOADING);
                getNetWork(1);
            }
        });
        adapter = new CommonAdapter<ActCommentListResp.DataBean>(getContext(),R.layout.item_comment_list,list) {
            @Override
            protected void convert(ViewHolder viewHolder, ActCommentListResp.DataBean item, int position) {
                CircleImageView img = viewHolder.getView(R.id.img);
                Glide.with(ACTCommentListActivity.this.getContext()).load(Server.getBaseUrl()+item.getFace()).into(img);
                viewHolder.setText(R.id.name,item.getNickname());
                // Appending "000" to the dateline text scales it by a thousand before formatting,
                // e.g. 1500000000 becomes 1500000000000.
                viewHolder.setText(R.id.time, TimeUtlis.friendlyFormat(item.getDateline()+"000"));
                viewHolder.setText(R.id.content,item.getContent().trim());
            }
        };
        lv.setFooterLayout(new DefaultFooterLayout(getContext()));
        lv.setHeaderLayout(new DefaultHeaderLayout(getContext()));
        // BOTH enables pull-down (refresh, mode 1) and pull-up (next page, mode 2).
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

    /**
     * mode 1 resets to page 1; any other mode advances one page. Example: after pages 1 and 2 have
     * loaded, a pull-up sets prevPage to 2 and requests page 3; if that fails, page returns to 2
     * so the next pull-up asks for 3 again.
     */
    private void getNetWork(final int mode) {
        prevPage = page;
        if (mode==1){
            page=1;
        }else {
            page++;
        }
        FindServiceImpl.getInstance().actCommentList(String.valueOf(cid), page, new ActionExt<ActCommentListResp>(getActivity()) {

            @Override
            public void onSuccess(ActCommentListResp body) {
                super.onSuccess(body);
                // The status code sits in meta; any value other than 200 counts as an error even
                // though the request itself came back.
                if (body.getMeta().getStatus_code() == 200 ){
                    statusView.setStatus(ViewStatus.SUCCESS);
                    if (mode==1){
                        // Clearing only on refresh keeps earlier pages when paging up.
                        list.clear();
                    }
                    // An empty page still goes through addAll below, which leaves the list
                    // unchanged; only the toast differs by mode.
                    if (body.getData().size()==0){
                        if (mode==1){
                            Toasts.show("暂无评论");
                        }else {
                            Toasts.show("没有更多评论了");
                        }
                    }
                    list.addAll(body.getData());
                    adapter.notifyDataSetChanged();
                }else {
                    // Rolled back as in onFailed, so the next pull-up asks for the same page.
                    page = prevPage;
                    statusView.setStatus(ViewStatus.NET_ERR);
                    Toasts.show(body.getMeta().getMessage());
                }
            }

            @Override
            public void onOver() {
                super.onOver();
                // Stops the pull-to-refresh indicator started by the pull gesture.
                lv.onRefreshComplete();
            }

            @Override
            public void onFailed(Throwable e, Object... objects) {
                super.onFailed(e, objects);
                page = prevPage;
                statusView.setStatus(ViewStatus.NET_ERR);
            }
        });
    }

    /**
     * Builds the reply popup once: a full-width, content-height view anchored to the bottom, whose
     * send button calls pushComment.
     */
    private void initCommentPop() {
        inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        commentView = getLayoutInflater().inflate(R.layout.layout_comment_pop, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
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
        popupWindow = new PopupWindow(commentView,
                params.width, params.height);
        // A background drawable is set so outside touches can dismiss the popup; focusable lets
        // the EditText inside take keyboard input.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
    }

    private void pushComment() {
        // Blank or whitespace-only input is ignored without any message.
        if (!Utils.isEmpty(input_edit.getText().toString().trim())) {
            // The untrimmed text is what gets sent.
            String content = input_edit.getText().toString();
           FindServiceImpl.getInstance().pushComment(String.valueOf(aid), String.valueOf(cid), content, new ActionExt<CodeResp>(getActivity()) {
               @Override
               public void onBegin() {
                   super.onBegin();
                   DialogMaker.showProgressDialog(ACTCommentListActivity.this.getContext(),"评论中..",false);
               }

               @Override
               public void onOver() {
                   super.onOver();
                   DialogMaker.dismissProgressDialog();
                   // Closes the popup and keyboard here; the typed text is cleared only on a 200
                   // status below, so a rejected reply stays in the field.
                   dismissInput(input_edit);
               }

               @Override
               public void onSuccess(CodeResp body) {
                   super.onSuccess(body);
                   if (body.getStatus_code() ==200){
                       input_edit.setText("");
                       // Reloads from page 1 so the new reply shows up in the list.
                       getNetWork(1);
                   }else {
                       Toasts.show(body.getMessage());
                   }
               }
           });
        }
    }


    // 显示评论弹出框
    private void showCommentPop() {
        // Guards against showing twice; popupWindow is created in onCreate, so null is not
        // expected once that has run.
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(title, Gravity.BOTTOM, 0, 0);
            // Toggling the soft keyboard opens it for the popup's input field.
            inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void dismissInput(View v) {
        // Nothing happens if the popup is already closed.
        if (popupWindow.isShowing()) {
            // Hidden before the dismiss, which detaches the view and clears its window token.
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            popupWindow.dismiss();
        }
    }
    @Override
    protected int getLayoutResId() {
        // Layout supplied to BaseActivity.
        return R.layout.activity_comment_list;
    }

    /**
     * Starts without extras, so aid and cid read as -1 in onCreate.
     */
    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, int aid,int cid) {
        Intent intent = new Intent();
        intent.putExtra("aid",aid);
        intent.putExtra("cid",cid);
        start(context, intent);
    }


    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, ACTCommentListActivity.class);
        // SINGLE_TOP reuses an instance already on top of the task instead of stacking another.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Extras are copied into a fresh intent that names this activity as its target.
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }


    /**
     * Back finishes the activity; the post button opens the reply popup.
     */
    @OnClick({R.id.btn_comment_post, R.id.btn_back})
    public void onClick(View view) {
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
