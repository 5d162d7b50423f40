/*
 * Shows a pull-to-refresh feed of posts for the user's joined communities, with a tag row to
 * switch community, a floating button to write a post, liking, reporting and a bottom comment
 * popup. getNetWork loads the joined communities, makes the first current and chains page one of
 * its posts. getData and toggleSQ request more pages or another community. Every post response
 * goes through a callback from getCb, whose mode chooses between replacing and appending. currSid,
 * community_index, page and prevPage are shared between these requests and their callbacks, so
 * they must be changed together.
 */
package com.albevik.o2o.ui.finded.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.garlelia.sview.StatusView;
import cn.garlelia.sview.ViewStatus;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.albevik.o2o.AppCache;
import com.albevik.o2o.R;
import com.albevik.o2o.bean.UserBean;
import com.albevik.o2o.bean.resp.AllSQResp;
import com.albevik.o2o.bean.resp.CodeResp;
import com.albevik.o2o.bean.resp.PostListResp;
import com.albevik.o2o.bean.resp.RemoveSqResp;
import com.albevik.o2o.core.base.BaseFragment;
import com.albevik.o2o.core.utils.DensityUtil;
import com.albevik.o2o.core.utils.SPUtil;
import com.albevik.o2o.core.weiget.DialogMaker;
import com.albevik.o2o.data.ActionExt;
import com.albevik.o2o.data.IAction;
import com.albevik.o2o.data.SubscriberCallback;
import com.albevik.o2o.event.SendPostEvent;
import com.albevik.o2o.ui.finded.activity.NoviceBootActivity;
import com.albevik.o2o.ui.finded.activity.PostDetailActivity;
import com.albevik.o2o.ui.finded.activity.SendPost2Activity;
import com.albevik.o2o.ui.finded.adapter.CommunityAdapter;
import com.albevik.o2o.ui.finded.impl.FindServiceImpl;
import com.albevik.o2o.ui.user.activity.LoginActivity;
import com.albevik.o2o.ui.user.comm.Observer;
import com.albevik.o2o.ui.user.comm.UserObserver;
import com.albevik.o2o.utils.Toasts;
import com.albevik.o2o.utils.Utils;
import com.albevik.o2o.weiget.FreeView;
import com.albevik.o2o.weiget.loadinglayout.DefaultFooterLayout;
import com.albevik.o2o.weiget.loadinglayout.DefaultHeaderLayout;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

public class CommunityFragment extends BaseFragment {


    @Bind(R.id.lv)
    PullToRefreshListView lv;

    TagContainerLayout mTagContainerLayout;
    @Bind(R.id.freeView)
    FreeView freeView;

    @Bind(R.id.status_view)
    StatusView statusView;

    /**
     * 1-based page of the current community that was last requested.
     */
    int page = 1;
    /**
     * Position of the current community in sqList, which is also its tag position.
     */
    int community_index = 0;
    /**
     * Backing list of the adapter, mutated in place and followed by notifyDataSetChanged.
     */
    List<PostListResp.DataBean> list = new ArrayList<>();
    CommunityAdapter<PostListResp.DataBean> adapter;
    /**
     * Joined communities in tag order, refilled by getNetWork and trimmed by tag removal.
     */
    ArrayList<AllSQResp.DataBean> sqList = new ArrayList<>();
    LayoutInflater inflater;
    View contentView;
    /**
     * Holds only the callback from the latest getCb call, which is the one onDestroyView
     * unsubscribes.
     */
    SubscriberCallback<PostListResp> subscriberCallback;
    //留言板
    private PopupWindow popupWindow;
    View commentView;
    private EditText input_edit;
    private TextView send_btn;
    private InputMethodManager inputManager;
    /**
     * _position is the post whose comment button opened the popup, read later by pushComment;
     * commentViewY caches the popup's top on screen, with 0 meaning not yet measured.
     */
    private int _position, commentViewY;
    /**
     * Page to restore when a load-more request fails or returns a non-200 status.
     */
    int prevPage;

    /**
     * Id of the current community, sent with every post list request.
     */
    int currSid;

    public static CommunityFragment newInstance() {
        Bundle args = new Bundle();
        CommunityFragment fragment = new CommunityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PostEvent(SendPostEvent e) {
        if (sqList == null) return;
        Log.i("aaaaaaaaaaaaaaa", "community_index:" + community_index + "  e.index:" + e.index);
        // Only a post sent to the community on screen triggers a reload of its first page.
        if (community_index == e.index) {
            getData(1);
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Kept for initListView and initCommentPop, which inflate the header and popup layouts
        // after this method returns.
        this.inflater = inflater;
        contentView = inflater.inflate(R.layout.fragment_find_community_layout, null);

        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes first because every init step below uses the bound list and status views.
        ButterKnife.bind(this, contentView);
        EventBus.getDefault().register(this);
        initListView();
        initFreeView();
        initCommentPop();
        getNetWork();
        // Logout only sets a flag; the reload waits until onHiddenChanged shows the fragment
        // again.
        UserObserver.getInstance().registerObserver(userObserver = new Observer<UserBean>() {
            @Override
            public void update(UserBean user) {

            }

            @Override
            public void logout() {
                reload = true;
            }
        });
    }

    Observer<UserBean> userObserver;

    /**
     * Mode 1 replaces the list with page one and redraws the tags, while mode 2 appends the next
     * page.
     */
    private SubscriberCallback<PostListResp> getCb(int mode) {

        return subscriberCallback = new SubscriberCallback<>(new ActionExt<PostListResp>(getActivity()) {
            @Override
            public void onOver() {
                super.onOver();
                // Stops the pull header or footer spinner whatever the outcome.
                lv.onRefreshComplete();
            }

            @Override
            public void onSuccess(PostListResp body) {
                super.onSuccess(body);
                if (body == null) {
                    // A null body comes from getNetWork when no joined community was found, so the
                    // user is asked to join one with the full-screen status view as progress.
                    selectCommunity(true);
                    return;
                }
                // The guide screen opens on each successful response as long as the "booted" key
                // is absent from preferences.
                boolean bootEnter = !SPUtil.contains(getContext(), "booted");
                if (bootEnter) {
                    NoviceBootActivity.start(getContext());
                }

                // This branch also catches the synthetic 444 response that getNetWork builds when
                // reading the community response throws.
                if (body.getMeta().getStatus_code() != 200) {
                    // Rolled back as in onFailed, so the next pull-up asks for the same page.
                    page = prevPage;
                    statusView.setStatus(ViewStatus.NET_ERR);
                } else {
                    if (mode == 1) {
                        // Recolouring the tags here picks up a community_index set just before a
                        // toggleSQ call.
                        setTags();
                        list.clear();
                        freeView.setVisibility(View.VISIBLE);
                    }
                    if (mode == 2 && body.getData().size() == 0) {
                        Toasts.show(getResources().getString(R.string.load_no_more));
                    }
                    list.addAll(body.getData());
                    // Checked after appending, so this shows only when the current community has
                    // no posts at all.
                    if(list.size() == 0){
                        Toasts.show("此社区没有新的帖子");
                    }
                    adapter.notifyDataSetChanged();
                    statusView.setStatus(ViewStatus.SUCCESS);
                }
            }

            @Override
            public void onFailed(Throwable e, Object... objects) {
                super.onFailed(e, objects);
                page = prevPage;
                statusView.setStatus(ViewStatus.NET_ERR);
            }
        });
    }

    final void toggleSQ(int sid) {
        // Tapping the tag of the current community sends no request.
        if (currSid != sid) {
            currSid = sid;
            page = 1;
            statusView.setStatus(ViewStatus.LOADING);
            FindServiceImpl.getInstance().
                    postListRespObservable(sid, page).
                    subscribe(getCb(1));
        }
    }

    private void getData(final int mode) {
        if (mode == 1) {
            page = 1;
            prevPage = 1;
        } else {
            // Load more saves the current page and then requests the next one. For example, with
            // page 3, prevPage becomes 3 and page 4 is requested; if the request fails, onFailed
            // puts page back to 3.
            prevPage = page++;
        }
        FindServiceImpl.getInstance().
                postListRespObservable(currSid, page).
                subscribe(getCb(mode));
    }

    /**
     * Reloads the joined communities and the first page of posts, and makes itself the status
     * view's retry action.
     */
    final void getNetWork() {
        statusView.setStatus(ViewStatus.LOADING);
        page = 1;
        statusView.setListener(view -> {
            statusView.setStatus(ViewStatus.LOADING);
            getNetWork();
        });

        FindServiceImpl.getInstance().mySQ().flatMap(allSQResp -> {
            IAction<AllSQResp> iAction = new ActionExt<AllSQResp>(getActivity()) {
                @Override
                public void onSuccess(AllSQResp body) {
                    super.onSuccess(body);
                }

                @Override
                public void onFailed(Throwable e, Object... objects) {
                    super.onFailed(e, objects);
                }
            };
            // The community response is passed through ActionExt's onSuccess before it is checked.
            iAction.onSuccess(allSQResp);

            try {
                // A non-200 status or an empty list falls through to the null result below.
                if (allSQResp.getMeta().getStatus_code() == 200 && allSQResp.getData().size() > 0) {
                    if (sqList.size() > 0) {
                        sqList.clear();
                    }
                    sqList.addAll(allSQResp.getData());
                    // When the communities are reloaded, the first one always becomes the current
                    // community, and community_index follows it.
                    currSid = allSQResp.getData().get(0).getId();
                    community_index = 0;
                    return FindServiceImpl.getInstance().postListRespObservable(currSid, page);
                }
            }catch (Exception e){
                // An exception while reading the response, such as a missing meta or data object,
                // becomes a 444 status that getCb shows as a network error.
                PostListResp.MetaBean metaBean = new PostListResp.MetaBean();
                metaBean.setStatus_code(444);
                PostListResp resp = new PostListResp();
                resp.setMeta(metaBean);
                return Observable.just(resp);
            }
            // Emits null, which getCb's onSuccess turns into the community picker.
            return Observable.just(null);
        }).subscribe(getCb(1));
    }


    private void initFreeView() {
        // The top padding is the sum of the two navigation bar heights, with the status bar added
        // from KitKat on. For example, 100 px and 80 px bars plus a 60 px status bar give 240 px.
        int[] padding = new int[]{0, getContext().getResources().getDimensionPixelOffset(R.dimen.main_nav_height) +
                getContext().getResources().getDimensionPixelOffset(R.dimen.service_nav_heigth), 0, 0};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            padding[1] += DensityUtil.getStatusBarHeight(getContext());
        }
        freeView.setPadding(padding);
        freeView.setOnClickListener(() -> {
            if (sqList.size() == 0) {
                Toasts.show("请先添加社区");
            } else {
                // The post screen receives all joined communities and the current index, so it can
                // preselect the community on screen.
                SendPost2Activity.start(getContext(), sqList, community_index);
            }
        });
    }

    /**
     * Needs mTagContainerLayout, which exists only after initListView has run.
     */
    final void setTags() {
        List<String> tags = new ArrayList<>();
        List<int[]> colors = new ArrayList<>();
        // Both colour arrays differ only in their first entry, and that entry marks the current
        // tag.
        int[] color = {0xFF3C435D, 0xFF3C435D, 0xFFFFFEFE};
        int[] selectedColor = new int[]{0xFF04BEBD, 0xFF3C435D, 0xFFFFFEFE};

        // Tags and colours are built in parallel, so each tag i takes colours i. With three
        // communities and community_index 1, only the middle tag gets selectedColor.
        for (int i = 0; i < sqList.size(); i++) {
            tags.add("#" + sqList.get(i).getTitle() + "#");
            if (i == community_index) {
                colors.add(selectedColor);
            } else {
                colors.add(color);
            }
        }

        mTagContainerLayout.setTags(tags, colors);
    }

    private void initListView() {
        // BOTH allows pull down, which reloads page one, and pull up, which loads the next page.
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        lv.setHeaderLayout(new DefaultHeaderLayout(getContext()));
        lv.setFooterLayout(new DefaultFooterLayout(getContext()));
        final View headerView = inflater.inflate(R.layout.header_community, null);
        mTagContainerLayout = (TagContainerLayout) headerView.findViewById(R.id.tagview);
        mTagContainerLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                // The index is set before toggleSQ so that the mode 1 callback highlights this
                // tag.
                community_index = position;
                int sid = sqList.get(position).getId();
                toggleSQ(sid);
            }

            @Override
            public void onTagLongClick(int position, String text) {
                ArrayList<String> items = new ArrayList<String>();
                items.add(getResources().getString(R.string.remove_sq));
                MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
                builder.items(items);
                builder.itemsCallback((dialog, itemView, which, text1) -> {
                    // The last joined community cannot be removed.
                    if (sqList.size() == 1) {
                        Toasts.show("还是留一个社区吧");
                    } else {
                        String sid = String.valueOf(sqList.get(position).getId());
                        FindServiceImpl.getInstance().removeSq(sid, new ActionExt<RemoveSqResp>(getActivity()) {
                            @Override
                            public void onBegin() {
                                super.onBegin();
                                DialogMaker.showProgressDialog(getContext(), "Loading..", false);
                            }

                            @Override
                            public void onOver() {
                                super.onOver();
                                DialogMaker.dismissProgressDialog();
                            }

                            @Override
                            public void onSuccess(RemoveSqResp body) {
                                super.onSuccess(body);
                                if (body.getMeta().getStatus_code() == 200) {

                                    // Removing the current community reloads everything from the
                                    // server. Removing another one only drops it locally and
                                    // redraws the tags; one left of the current moves the index
                                    // down with it.
                                    if (position == community_index) {
                                        getNetWork();
                                    } else {
                                        sqList.remove(position);
                                        // For example, with community_index 3, removing the tag at
                                        // position 1 leaves the current community at index 2.
                                        if (position < community_index) community_index--;
                                        setTags();
                                    }
                                }
                            }
                        });
                    }
                });
                builder.show();
            }

            @Override
            public void onTagCrossClick(int position) {

            }
        });
        // Passing false shows a progress dialog instead of switching the status view, as the feed
        // is already on screen.
        headerView.findViewById(R.id.btn_add).setOnClickListener(view -> selectCommunity(false));
        // add PullToRefreshListView headerView
        lv.getRefreshableView().addHeaderView(headerView);
        adapter = new CommunityAdapter<PostListResp.DataBean>(getContext(), R.layout.item_community_layout, list) {
            @Override
            protected void convert(ViewHolder viewHolder, PostListResp.DataBean item, int position) {
                super.convert(viewHolder, item, position);
            }
        };
        adapter.setListener(new CommunityAdapter.Listener() {
            @Override
            public void onCommtClickListener(View view, int position) {
                _position = position;
                showInput(view);
            }

            @Override
            public void onSeeAllClickListener(View view) {

            }

            @Override
            public void onMoreClickListener(View view, String pos_id, int position) {
                moreMenu(pos_id);
            }

            @Override
            public void onLikeClickListener(View view, int position, int id) {
                // Liking is checked locally first, and a post already liked sends no request.
                if (list.get(position).is_like()) {
                    Toasts.show("您已经赞过了");
                } else if (!AppCache.isLogin()) {
                    LoginActivity.start(getActivity());
                } else {
                    // The entry is marked liked and its count raised before the request is sent.
                    list.get(position).setIs_like(true);
                    list.get(position).addLikes_sum();
                    adapter.notifyDataSetChanged();
                    FindServiceImpl.getInstance().like(1, id, new ActionExt<CodeResp>(getActivity()) {
                        @Override
                        public void onFailed(Throwable e, Object... objects) {

                        }
                    });
                }
            }

            @Override
            public void onItemCommentClickListener(View view, int position, int commentPosition) {

                // Opens the post detail screen for the whole post; commentPosition is not used.
                PostDetailActivity.start(getContext(), list.get(position).getId());

            }

            @Override
            public void onItemGridPhotoViewListener(Object... params) {
                // The first parameter carries the list position of the post whose photo was
                // tapped.
                int position = (int) params[0];
                PostDetailActivity.start(getContext(), list.get(position).getId());
            }
        });
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getData(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getData(2);
            }
        });
        // the refresh header and the community header come before the posts
        lv.setOnItemClickListener((adapterView, view, i, l) -> {
            // For example, a tap at i = 2 opens list[0]; 0 and 1 are the two headers, and rows
            // past the posts are ignored.
            if (i - 2 >= 0 && i - 2 < list.size()) {
                PostDetailActivity.start(getContext(), list.get(i - 2).getId());
            }
        });
        lv.setAdapter(adapter);
    }

    private void moreMenu(String pos_id) {
        // A one-element array lets the lambda store each tapped choice before onPositive reads it.
        // Its 0 matches the item preselected in the dialog.
        final int[] type = {0};
        List<String> items = new ArrayList<>();
        items.add("反动、色情、政治敏感内容");
        items.add("不友善,不文明语言。");
        items.add("广告、刷屏等垃圾信息");
        items.add("与主题无关的恶意言论");
        new MaterialDialog.Builder(getContext()).
                backgroundColor(0xFF232A34).
                theme(Theme.DARK).
                items(items).
                itemsCallbackSingleChoice(0, (dialog, view, which, text) -> {
                    // With alwaysCallSingleChoiceCallback, each tap updates type before the
                    // positive button is pressed.
                    type[0] = which;
                    return true;
                }).
                alwaysCallSingleChoiceCallback().
                onPositive((dialog, which) -> {
                    // Sends the chosen reason as its index in items, from 0 to 3.
                    FindServiceImpl.getInstance().report(pos_id, type[0], new ActionExt<CodeResp>(getActivity()) {
                        @Override
                        public void onSuccess(CodeResp body) {
                            super.onSuccess(body);
                            // Success is shown only on the server's 200; otherwise its message.
                            Toasts.show(body.getStatus_code() == 200 ? "举报成功" : body.getMessage());
                        }
                    });
                }).
                positiveText("举报").
                negativeText("取消").show();
    }

    /**
     * With init true, progress and errors go to the full-screen status view; with false, a
     * progress dialog is shown instead.
     */
    private void selectCommunity(final boolean init) {
        // Replaces getNetWork's retry action, so a retry reopens this picker.
        statusView.setListener(view -> {
            statusView.setStatus(ViewStatus.LOADING);
            selectCommunity(init);
        });

        FindServiceImpl.getInstance().allSQ(new ActionExt<AllSQResp>(getActivity()) {
            @Override
            public void onBegin() {
                super.onBegin();
                if (!init) DialogMaker.showProgressDialog(getContext(), "Loading", false);
            }

            @Override
            public void onOver() {
                super.onOver();
                if (!init) DialogMaker.dismissProgressDialog();
            }

            @Override
            public void onFailed(Throwable e, Object... objects) {
                super.onFailed(e, objects);
                if (init) statusView.setStatus(ViewStatus.NET_ERR);
            }

            @Override
            public void onSuccess(AllSQResp body) {
                super.onSuccess(body);
                if (init) statusView.setStatus(ViewStatus.SUCCESS);

                // On a non-200 status no picker opens, and with init true the status view has
                // already been set to SUCCESS.
                if (body.getMeta().getStatus_code() == 200) {
                    List<String> sq = new ArrayList<>();
                    for (int i = 0; i < body.getData().size(); i++) {
                        sq.add(body.getData().get(i).getTitle());
                    }

                    // The picker cannot be dismissed, so the user must join a community to go on.
                    new MaterialDialog.Builder(getContext()).
                            backgroundColor(0xFF232A34).
                            canceledOnTouchOutside(false).
                            cancelable(false).
                            theme(Theme.DARK).items(sq).
                            itemsCallbackSingleChoice(0, (dialog, view, which, text) -> {
                                // Preselection is 0, so pressing the button without a tap joins
                                // the first listed community.
                                int sid = body.getData().get(which).getId();
                                FindServiceImpl.getInstance().addSQ(sid,
                                        new ActionExt<CodeResp>(getActivity()) {
                                            @Override
                                            public void onSuccess(CodeResp body) {
                                                super.onSuccess(body);
                                                if (body.getStatus_code() == 200) {
                                                    statusView.setStatus(ViewStatus.SUCCESS);
                                                    // Once joined, the full community and post load runs
                                                    // again.
                                                    getNetWork();
                                                } else {
                                                    statusView.setStatus(ViewStatus.NET_ERR);
                                                }
                                            }

                                            @Override
                                            public void onBegin() {
                                                super.onBegin();
                                                statusView.setStatus(ViewStatus.LOADING);
                                            }

                                            @Override
                                            public void onFailed(Throwable e, Object... objects) {
                                                super.onFailed(e, objects);
                                                statusView.setStatus(ViewStatus.NET_ERR);
                                            }
                                        });
                                return true;
                            })
                            .positiveText("确定").show();
                }
            }
        });
    }

    public void pushComment() {
        // Returns without sending when the popup was never built or the input is empty.
        if (input_edit == null) {
            return;
        }
        if (Utils.isEmpty(input_edit.getText().toString())) {
            return;
        }
        final String content = input_edit.getText().toString();
        // The post is taken from _position, which is set when its comment button opens the popup;
        // "0" is sent as the second id.
        FindServiceImpl.getInstance().sqPushComment(String.valueOf(list.get(_position).getId()), "0", content,
                new ActionExt<CodeResp>(getActivity()) {
                    @Override
                    public void onBegin() {
                        super.onBegin();
                        DialogMaker.showProgressDialog(getContext(), "评论中..", false);
                    }

                    @Override
                    public void onOver() {
                        super.onOver();
                        DialogMaker.dismissProgressDialog();
                        // The keyboard and popup close whether the request succeeds or fails.
                        dismissInput(input_edit);
                    }

                    @Override
                    public void onSuccess(CodeResp body) {
                        super.onSuccess(body);
                        if (body.getStatus_code() == 200) {
                            input_edit.setText("");
                            // The comment is added to the post locally instead of reloading the
                            // list.
                            adapter.pushComment(content, _position);
                        } else {
                            Toasts.show(body.getMessage());
                        }
                    }
                });
    }


    public void showInput(View view) {
        showCommentPop(view);
    }

    @Override
    public void onDestroyView() {
        // The pending list request is unsubscribed before the views are unbound, so a late
        // response does not touch null views. The logout observer goes with the view that
        // registered it.
        unSubscribed(subscriberCallback);
        UserObserver.getInstance().removeObserver(userObserver);
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化评论弹窗
     */
    private void initCommentPop() {
        //输入法相关
        inputManager = (InputMethodManager) getContext().getSystemService(Context.
                INPUT_METHOD_SERVICE);

        //PopuWindow布局
        commentView = inflater.inflate(R.layout.layout_comment_pop, null);
        //评论回复框
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Anchors the comment box to the bottom of its parent.
        params.gravity = Gravity.BOTTOM;
        commentView.setLayoutParams(params);
        input_edit = (EditText) commentView.findViewById(R.id.input_edit);
        send_btn = (TextView) commentView.findViewById(R.id.send_btn);
        send_btn.setOnClickListener(view -> pushComment());
        //创建一个PopuWidow对象
        popupWindow = new PopupWindow(commentView, params.width, params.height);
        // A background together with outside-touchable lets taps outside the popup close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        //设置焦点
        popupWindow.setFocusable(true);
    }

    private void showCommentPop(View view) {
        // A second tap while the popup is open does nothing.
        if (popupWindow == null || popupWindow.isShowing()) {
            return;
        }
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        //获取焦点，调出软键盘
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        final int[] viewLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        final int viewY = viewLocation[1];

        // Measures again when no value is cached, or when the cached top equals the display height
        // minus the popup height, which means it was taken before the keyboard pushed the popup
        // up.
        if (commentViewY == 0 || commentViewY == DensityUtil.getDispSize(getContext())[1] -
                commentView.getHeight()) {
            // The 500 ms delay gives the keyboard time to open, so the visible frame reflects it.
            view.postDelayed(() -> {
                Rect r = new Rect();
                //获取当前界面可视部分 
                getActivity().getWindow().getDecorView().
                        getWindowVisibleDisplayFrame(r);
                commentViewY = r.bottom - popupWindow.getContentView().
                        getMeasuredHeight();
                // Scrolls so the bottom of the tapped view meets the popup's top. For example,
                // viewY 900, a 60 px high view and commentViewY 700 scroll the list by 260 px.
                int offsetY = viewY - commentViewY + view.getHeight();
                lv.getRefreshableView().smoothScrollBy(offsetY, 100);
            }, 500);
        } else {
            // Reuses the cached popup top without waiting for the keyboard.
            int offsetY = viewY - commentViewY + view.getHeight();
            lv.getRefreshableView().smoothScrollBy(offsetY, 100);
        }
    }

    private void dismissInput(View view) {
        if (popupWindow.isShowing()) {
            // Hidden before the dismiss, which detaches the view and clears its window token.
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            popupWindow.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a login that reports result true, communities and posts are reloaded for the new
        // user.
        if (LoginActivity.LOGIN_REQ_CODE == requestCode && LoginActivity.LOGIN_RET_CODE == resultCode && data != null) {
            if (data.getBooleanExtra("result", false)) {
                getNetWork();
            }
        }
    }

    /**
     * Set by the logout observer and cleared once the reload it requests has started.
     */
    boolean reload = false;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The reload waits until the fragment is shown again, and it runs only once per logout.
        if (!hidden && reload) {
            statusView.setStatus(ViewStatus.LOADING);
            getNetWork();
            reload = false;
        }
    }
}
