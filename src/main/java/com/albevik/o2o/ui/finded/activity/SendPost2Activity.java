/*
 * Lets the user write a rich-text post, insert pictures one at a time, pick a community and
 * publish to it. onCreate reads the community list and starting index from the intent extras that
 * the static start methods set, styles the editor and, when the list is non-empty, preselects a
 * community by setting sid and the tag label. Every button goes through onClick: selectPic opens
 * the picker, and onActivityResult compresses the chosen file on a new thread, uploads it and
 * inserts the returned URL as an image. sendPost needs sid set and non-empty HTML, then posts an
 * event with community_position and finishes on status 200.
 */
package com.albevik.o2o.ui.finded.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.albevik.o2o.R;
import com.albevik.o2o.bean.resp.AllSQResp;
import com.albevik.o2o.bean.resp.CodeResp;
import com.albevik.o2o.bean.resp.UploadResp;
import com.albevik.o2o.core.base.BaseActivity;
import com.albevik.o2o.core.utils.DensityUtil;
import com.albevik.o2o.core.weiget.DialogMaker;
import com.albevik.o2o.data.ActionExt;
import com.albevik.o2o.data.Api;
import com.albevik.o2o.data.Server;
import com.albevik.o2o.data.SubscriberCallback;
import com.albevik.o2o.event.SendPostEvent;
import com.albevik.o2o.ui.finded.impl.FindServiceImpl;
import com.albevik.o2o.utils.Toasts;
import com.albevik.o2o.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.richeditor.RichEditor;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import top.zibin.luban.Luban;

/**
 * 发布动态
 */
public class SendPost2Activity extends BaseActivity {
    @Bind(R.id.btn_back)
    RelativeLayout btnBack;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.btn_right_txt)
    TextView btnRightTxt;
    @Bind(R.id.btn_right)
    RelativeLayout btnRight;
    @Bind(R.id.et_content)
    RichEditor etContent;
    @Bind(R.id.txt_sq)
    TextView txtSq;
    @Bind(R.id.btn_post)
    TextView btnPost;
    /**
     * Community list from the "mysq" extra; it is null when the activity was started through
     * start(Context) with no extras.
     */
    ArrayList<AllSQResp.DataBean> sqList;
    /**
     * Index into sqList of the chosen community; it is 0 when no "position" extra was given.
     */
    private int community_position;
    /**
     * Id of the chosen community; -1 means none is chosen, and sendPost refuses to post while it
     * stays -1.
     */
    int sid = -1;
    /**
     * onActivityResult checks ImagePicker.RESULT_CODE_ITEMS rather than this request code.
     */
    public static final int REQ_PIC_CODE = 63332;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bound fields such as title are used only after super.onCreate returns.
        super.onCreate(savedInstanceState);
        title.setText("发帖");
        sqList = getIntent().getParcelableArrayListExtra("mysq");
        community_position = getIntent().getIntExtra("position", 0);
        initEdit();
        initCommuntySelect();
    }

    /**
     * Preselection happens only for a non-empty list; otherwise sid stays -1 and txtSq keeps the
     * state the layout gave it.
     */
    private void initCommuntySelect() {
        if (sqList != null && sqList.size() > 0) {
            String title = sqList.get(community_position).getTitle();
            sid = sqList.get(community_position).getId();
            setTags(title);
        }
    }

    private void initEdit() {
        // Sets the editor's background to the primary colour and its text to white, pads it by 4dp
        // on each side after converting to pixels, and focuses it so typing can start at once.
        etContent.setPlaceholder("分享社区见闻....");
        etContent.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        etContent.setEditorFontColor(getResources().getColor(R.color.white));
        int padding = DensityUtil.dip2px(getContext(), 4);
        etContent.setPadding(padding, padding, padding, padding);
        etContent.focusEditor();
    }

    private void selectPic() {
        // The settings go onto the shared picker instance and stay there for any later use of it:
        // one image, camera shown, no cropping.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setSelectLimit(1);    //选中数量限制
        imagePicker.setMultiMode(false);
        imagePicker.setCrop(false);        //不进行裁剪
        imagePicker.setFocusWidth(800);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);//保存文件的高度。单位像素
        Intent intent = new Intent(getContext(), ImageGridActivity.class);
        startActivityForResult(intent, REQ_PIC_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first returned item is used, which matches the select limit of 1.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            if (images != null && images.size() > 0) {
                String imgPath = images.get(0).path;
                final File imgFile = new File(imgPath);
                if (imgFile.exists()) {
                    // Compression runs on a plain new thread started inside subscribe. It always
                    // emits exactly one value, either the compressed file or null if anything
                    // throws, and then completes. observeOn(io) moves the flatMap step onto the io
                    // scheduler.
                    Observable.create(new Observable.OnSubscribe<File>() {
                        @Override
                        public void call(Subscriber<? super File> subscriber) {
                            new Thread(() -> {
                                try {
                                    File file = Luban.with(getContext())
                                            .load(imgFile)
                                            .get();
                                    subscriber.onNext(file);
                                } catch (Exception e) {
                                    subscriber.onNext(null);
                                }
                                subscriber.onCompleted();
                            }).start();


                        }
                    }).observeOn(Schedulers.io())
                            .flatMap(new Func1<File, Observable<UploadResp>>() {
                                @Override
                                public Observable<UploadResp> call(File file) {
                                    if (file == null) {
                                        // Null is passed on rather than uploaded, on the main
                                        // thread as an upload's result is, so onSuccess sees it
                                        // and routes to onFailed.
                                        return Observable.<UploadResp>just(null).observeOn(AndroidSchedulers.mainThread());
                                    } else {
                                        // A real file goes to Api.uploadFile, and its response
                                        // reaches the ActionExt callbacks below.
                                        return Api.uploadFile(file);
                                    }
                                }
                            })
                            .subscribe(new SubscriberCallback<>(new ActionExt<UploadResp>(getActivity()) {
                                @Override
                                public void onSuccess(UploadResp body) {
                                    // A null body can only come from the compression-failure
                                    // branch. It goes to onFailed without calling super.onSuccess.
                                    if (body == null) {
                                        onFailed(null);
                                    } else {
                                        super.onSuccess(body);
                                        // The quote and style text are appended to the URL so that
                                        // the inserted image also gets a full-width style; the
                                        // empty string is the alt text.
                                        etContent.insertImage(Server.getBaseUrl()
                                                + body.getData().getImg_url() + "\" style=\"width: 100%", "");
                                        etContent.focusEditor();
                                    }
                                }

                                @Override
                                public void onBegin() {
                                    super.onBegin();
                                    // The progress dialog cannot be cancelled, and onOver
                                    // dismisses it.
                                    DialogMaker.showProgressDialog(getContext(), "图片处理中..", false);
                                }

                                @Override
                                public void onOver() {
                                    super.onOver();
                                    DialogMaker.dismissProgressDialog();
                                }

                                @Override
                                public void onFailed(Throwable e, Object... objects) {
                                    // This overrides failure handling without calling super, so
                                    // this toast is the only failure feedback.
                                    Toasts.show("图片上传失败");
                                }
                            }));
                }
            }
        }

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_send_post2;
    }


    @OnClick({R.id.btn_post, R.id.btn_add, R.id.btn_open_album, R.id.btn_back})
    public void onClick(View view) {
        // Each bound button lands here; ids not listed in the switch do nothing.
        switch (view.getId()) {
            case R.id.btn_post:
                sendPost();
                break;
            case R.id.btn_add:
                selectMySQ();
                break;
            case R.id.btn_open_album:
                selectPic();
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }

    private void sendPost() {
        // The community check runs before the content check, so when neither is set the user sees
        // only the community prompt.
        if (sid==-1){
            Toasts.show("请选择发布的社区");
        }else{
            String content = etContent.getHtml();
            if (Utils.isEmpty(content)){
                Toasts.show("不说些什么吗？");
            }else{
                Log.i("aaaaaaaaaaa",content+"");
                FindServiceImpl.getInstance().sendPost(sid,content, new ActionExt<CodeResp>(getActivity()) {
                    @Override
                    public void onSuccess(CodeResp body) {
                        super.onSuccess(body);
                        // Any status other than 200 shows the server's message and keeps the
                        // screen open, so the user can try again.
                        if (body.getStatus_code()==200){
                            Toasts.show("发布成功");
                            // This carries the index of the community posted to: the intent's
                            // position, or the one picked since in selectMySQ.
                            EventBus.getDefault().post(new SendPostEvent(community_position));
                            finish();
                        }else{
                            Toasts.show(body.getMessage());
                        }
                    }

                    @Override
                    public void onBegin() {
                        super.onBegin();
                        DialogMaker.showProgressDialog(getContext(),"Loading..",false);
                    }

                    @Override
                    public void onOver() {
                        super.onOver();
                        DialogMaker.dismissProgressDialog();
                    }

                });
            }


        }
    }

    private void selectMySQ() {
        // started without a community list
        if (sqList == null) {
            return;
        }
        // Titles are listed in sqList order, so the dialog's index which maps straight back into
        // sqList.
        List<String> sq = new ArrayList<>();
        for (int i = 0; i < sqList.size(); i++) {
            sq.add(sqList.get(i).getTitle());
        }
        new MaterialDialog.Builder(getContext())
                .backgroundColor(0xFF232A34)
                .theme(Theme.DARK)
                .items(sq)
                .itemsCallbackSingleChoice(community_position, (dialog, view, which, text) -> {
                    // The choice takes effect at once: sid, community_position and the tag change
                    // when an item is tapped. Returning true lets the dialog mark that item as
                    // selected.
                    String title = sqList.get(which).getTitle();
                    sid = sqList.get(which).getId();
                    community_position = which;
                    setTags(title);
                    return true;
                })
                .positiveText("确定")
                .show();

    }

    @SuppressLint("SetTextI18n")
    private void setTags(String title) {
        // Wraps the title in hash signs, so a community titled Garden shows as #Garden#, and makes
        // the label visible.
        txtSq.setText("#" + title + "#");
        txtSq.setVisibility(View.VISIBLE);
    }


    /**
     * With no extras, sqList stays null, and selectMySQ returns early. sid is then never set, so
     * sendPost always asks for a community.
     */
    public static void start(Context context) {
        start(context, new Intent());
    }

    /**
     * Uses the same "mysq" and "position" keys that onCreate reads.
     */
    public static void start(Context context, ArrayList<AllSQResp.DataBean> list, int position) {
        Intent extras = new Intent();
        extras.putExtra("mysq", list);
        extras.putExtra("position", position);
        start(context, extras);
    }

    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, SendPost2Activity.class);
        // SINGLE_TOP reuses an instance already at the top of the task instead of stacking a
        // second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // A null extras intent just starts the activity with no extras, the same as
        // start(Context).
        if (null != extras) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }
}
