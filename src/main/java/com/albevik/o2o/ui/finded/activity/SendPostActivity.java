/*
 * Screen for writing a community post, with a rich-text editor for the body, a grid of up to six
 * picked pictures, and a dialog for choosing the community from a list passed in the launching
 * intent. onCreate reads that list and prepares the editor and the grid. The grid's placeholder
 * cell opens the image picker, and onActivityResult adds the chosen path to imgs. The post button
 * runs sendPost, which needs a chosen community id and non-empty text, then uploads the pictures,
 * appends them to the HTML as img tags and submits the result.
 */
package com.albevik.o2o.ui.finded.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.bumptech.glide.Glide;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.albevik.o2o.R;
import com.albevik.o2o.bean.resp.AllSQResp;
import com.albevik.o2o.bean.resp.CodeResp;
import com.albevik.o2o.core.base.BaseActivity;
import com.albevik.o2o.core.utils.DensityUtil;
import com.albevik.o2o.core.weiget.DialogMaker;
import com.albevik.o2o.data.ActionExt;
import com.albevik.o2o.data.Api;
import com.albevik.o2o.data.Server;
import com.albevik.o2o.data.SubscriberCallback;
import com.albevik.o2o.utils.Toasts;
import com.albevik.o2o.utils.Utils;
import com.albevik.o2o.weiget.AuthGridView;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.richeditor.RichEditor;

import rx.Observable;

public class SendPostActivity extends BaseActivity {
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
    @Bind(R.id.btn_add)
    RelativeLayout btnAdd;
    @Bind(R.id.gv)
    AuthGridView gv;
    @Bind(R.id.txt_sq)
    TextView txtSq;
    @Bind(R.id.btn_post)
    TextView btnPost;

    /**
     * Passed when the picker is launched so that onActivityResult takes only picker results meant
     * for this screen.
     */
    public static final int REQ_PIC_CODE = 63332;

    CommonAdapter<String> adapter;
    /**
     * Local picture paths shown in the grid, newest first, plus one empty string that renders as
     * the add-picture cell and is kept last. The adapter reads this same list, so each change is
     * followed by notifyDataSetChanged.
     */
    List<String> imgs = new ArrayList<>();
    /**
     * Communities offered in the selection dialog; null when the screen was started without the
     * list.
     */
    ArrayList<AllSQResp.DataBean> sqList;

    /**
     * Id of the chosen community, -1 until one is picked in the dialog; sendPost stops while it is
     * -1.
     */
    int sid = -1;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_send_post;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("发帖");
        // Read only once here; because launches use single-top, a new start while this screen is
        // on top reaches the existing instance without running onCreate again.
        sqList = getIntent().getParcelableArrayListExtra("mysq");
        initEdit();
        initData();
    }

    private void initEdit() {
        etContent.setPlaceholder("分享社区见闻....");
        etContent.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        etContent.setEditorFontColor(getResources().getColor(R.color.white));
        int pad = DensityUtil.dip2px(getContext(), 6);
        etContent.setPadding(pad, pad, pad, pad);
    }

    private void initData() {
        // the empty entry is the "add picture" placeholder
        imgs.add("");
        adapter = new CommonAdapter<String>(getContext(), R.layout.item_seletc_pic, imgs) {
            @Override
            protected void convert(ViewHolder viewHolder, String item, int position) {
                ImageView img = viewHolder.getView(R.id.img);
                if (Utils.isEmpty(item)) {
                    Glide.with(SendPostActivity.this.getContext()).load(R.mipmap.ic_pic_holder).centerCrop().into(img);
                    viewHolder.setText(R.id.op, "添加图片");
                } else {
                    Glide.with(SendPostActivity.this.getContext()).load(item).into(img);
                    viewHolder.setText(R.id.op, "删除");
                }
                // A fresh listener is set on every bind and captures this item and position, so a
                // tap acts on the entry the cell currently shows.
                viewHolder.getConvertView().setOnClickListener((view) -> {
                    if (Utils.isEmpty(item)) {
                        if (SendPostActivity.this.imgs.size() == 7) {
                            Toasts.show("最多可以选择6张图片");
                        } else {
                            SendPostActivity.this.selectPic();
                        }
                    } else {
                        // The int argument selects the remove-by-index overload, so the tapped
                        // cell is removed even when two paths are equal. The placeholder dropped
                        // at six pictures comes back last.
                        SendPostActivity.this.imgs.remove(position);
                        if (!SendPostActivity.this.imgs.contains("")) SendPostActivity.this.imgs.add("");
                        SendPostActivity.this.adapter.notifyDataSetChanged();
                    }
                });
            }
        };
        gv.setAdapter(adapter);

    }

    /**
     * Configures the shared picker instance for one picture per launch, with the camera option and
     * without cropping, then opens its grid screen; the result comes back through onActivityResult
     * under REQ_PIC_CODE.
     */
    final void selectPic() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setSelectLimit(1);    //选中数量限制
        imagePicker.setMultiMode(false);  //单选
        imagePicker.setCrop(false);        //不进行裁剪
        imagePicker.setFocusWidth(800);   //裁剪框的宽度。单位像素
        imagePicker.setFocusHeight(800);  //裁剪框的高度。单位像素
        imagePicker.setOutPutX(1000);//保存文件的宽度。单位像素

        imagePicker.setOutPutY(1000);//保存文件的高度。单位像素
        Intent intent = new Intent(getContext(), ImageGridActivity.class);
        startActivityForResult(intent, REQ_PIC_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other result codes, such as a cancelled pick, leave the grid unchanged.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            if (images != null && images.size() > 0 && requestCode == REQ_PIC_CODE) {
                // Only the first picked item is used, and it goes to the front so the placeholder
                // stays last. With five pictures plus the placeholder (six entries), a pick makes
                // seven, so the placeholder is removed and six pictures remain with no add cell.
                imgs.add(0, images.get(0).path);
                if (imgs.size() > 6) {
                    imgs.remove("");
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @OnClick({R.id.btn_post, R.id.btn_add, R.id.btn_back})
    public void onClick(View view) {
        // The view binder attaches this one handler to all three buttons, and the view id decides
        // the action.
        switch (view.getId()) {
            case R.id.btn_post:
                sendPost();
                break;
            case R.id.btn_add:
                selectMySQ();
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }

    private void sendPost() {
        // The checks run in this order, so a missing community is reported before empty text.
        if (sid == -1) {
            Toasts.show("请选择发布的社区");
            return;
        }
        String content = etContent.getHtml();
        // Only null and the empty string are rejected, so markup that merely looks blank still
        // passes.
        if (content == null || content.equals("")) {
            Toasts.show("不说些什么吗？");
            return;
        }
        // The picked pictures are uploaded first and follow the text as images, the way
        // SendPost2Activity's editor puts an uploaded picture into the post.
        Observable.from(imgs).filter(img -> !Utils.isEmpty(img))
                .concatMap(img -> Api.uploadFile(new File(img)))
                .reduce(new StringBuilder(content), (post, upload) -> post.append("<img src=\"").append(Server.getBaseUrl())
                        .append(upload.getData().getImg_url()).append("\" style=\"width: 100%\">"))
                .flatMap(post -> Api.sendPost(String.valueOf(sid), post.toString()))
                .subscribe(new SubscriberCallback<>(new ActionExt<CodeResp>(getActivity()) {
            // With no pictures, the reduce step emits the text as it is and the post carries no
            // img tags. Uploads run one after another in list order, so the newest picture comes
            // first after the text.
            @Override
            public void onSuccess(CodeResp body) {
                super.onSuccess(body);
                // Status 200 in the body means success and closes the screen; any other code shows
                // the server's message and keeps the draft for another try.
                if (body.getStatus_code() == 200) {
                    Toasts.show("发布成功");
                    SendPostActivity.this.finish();
                } else {
                    Toasts.show(body.getMessage());
                }
            }

            @Override
            public void onBegin() {
                super.onBegin();
                DialogMaker.showProgressDialog(SendPostActivity.this.getContext(), "Loading..", false);
            }

            @Override
            public void onOver() {
                super.onOver();
                DialogMaker.dismissProgressDialog();
            }
        }));
    }

    private void selectMySQ() {
        // started without a community list
        if (sqList == null) {
            return;
        }
        List<String> sq = new ArrayList<>();
        for (int i = 0; i < sqList.size(); i++) {
            sq.add(sqList.get(i).getTitle());
        }
        new MaterialDialog.Builder(getContext())
                .backgroundColor(0xff232a34)
                .theme(Theme.DARK)
                .items(sq)
                .itemsCallbackSingleChoice(0, (dialog, view, which, text) -> {
                    // which is the index of the chosen row, and rows follow sqList order, so the
                    // id and the title come from the same entry; returning true accepts the
                    // selection.
                    String title = sqList.get(which).getTitle();
                    sid = sqList.get(which).getId();
                    setTags(title);
                    return true;
                })
                .positiveText("确定")
                .show();
    }

    @SuppressLint("SetTextI18n")
    private void setTags(String title) {
        // Shows the chosen community as a hashtag; for example, the title Foo appears as #Foo#.
        txtSq.setText("#" + title + "#");
        txtSq.setVisibility(View.VISIBLE);
    }

    /**
     * Starts without a community list, so the community dialog never opens and sendPost stops at
     * the community check.
     */
    public static void start(Context context) {
        start(context, new Intent());
    }

    public static void start(Context context, ArrayList<AllSQResp.DataBean> list) {
        Intent intent = new Intent();
        intent.putExtra("mysq", list);
        start(context, intent);
    }

    /**
     * All the overloads end here. The extras are copied into a fresh intent that targets this
     * activity, and single-top reuses an instance already on top instead of stacking another.
     */
    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, SendPostActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }
}
