/*
 * Screen for posting a spoken service request: the user holds the voice image to record a clip
 * through RecordUtils, can play or discard the clip through AudioService, can attach up to four
 * photos from ImagePicker, and picks an address from AddressActivity. Tapping voice2 then sends
 * the recording, the photos and the address id through ServicesImpl.pushBY. The status field, 1
 * for recording and 2 for recorded, decides what updateStatusUI shows. RecordUtils' onSuccess
 * moves it to 2, and discarding the clip moves it back to 1. Each photo slot's request code is
 * used both for startActivityForResult and as its key in uploadImages, so the picker result lands
 * in the right slot.
 */
package com.albevik.o2o.ui.service.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.bumptech.glide.Glide;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.rodolfonavalon.shaperipplelibrary.ShapeRipple;
import com.albevik.o2o.AppCache;
import com.albevik.o2o.R;
import com.albevik.o2o.bean.resp.CodeResp;
import com.albevik.o2o.bean.resp.MyAddressResp;
import com.albevik.o2o.core.base.BaseActivity;
import com.albevik.o2o.core.weiget.DialogMaker;
import com.albevik.o2o.data.ActionExt;
import com.albevik.o2o.data.Server;
import com.albevik.o2o.service.AudioService;
import com.albevik.o2o.ui.service.impl.ServicesImpl;
import com.albevik.o2o.ui.user.activity.AddressActivity;
import com.albevik.o2o.utils.RecordUtils;
import com.albevik.o2o.utils.Toasts;
import com.albevik.o2o.utils.Utils;
import com.albevik.o2o.weiget.VoiceLineView;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * 语音服务
 */
public class VoiceActivity extends BaseActivity {

    @Bind(R.id.voicLine) VoiceLineView voicLine;
    @Bind(R.id.ripple) ShapeRipple ripple;
    @Bind(R.id.voice) ImageView voice;
    @Bind(R.id.tip_view) View tipView;
    @Bind(R.id.voice2) ImageView voice2;
    @Bind(R.id.op_view) View opView;
    @Bind(R.id.btn_rm_voice) RelativeLayout btnRmVoice;
    @Bind(R.id.btn_voice) ImageView btnVoice;
    @Bind(R.id.img1) ImageView img1;
    @Bind(R.id.img2) ImageView img2;
    @Bind(R.id.img3) ImageView img3;
    @Bind(R.id.img4) ImageView img4;
    @Bind(R.id.txt_address) TextView txtAddress;
    @Bind(R.id.ic_user_header) ImageView icUserHeader;

    @Bind(R.id.tip_title) TextView tipTitle;
    @Bind(R.id.tip_sample) TextView tipSample;
    // 1 录音中  2 录音完成
    int status = 1;
    /**
     * Created in initRecord; the touch listener from initRipple calls into it, which is safe only
     * because touches arrive after onCreate has finished.
     */
    RecordUtils recordUtils;
    /**
     * Set only by the recorder's onSuccess, so it is null until the first recording completes;
     * doPush refuses to send while it is empty.
     */
    String voicePath;
    /**
     * The selected address id as text; it is filled in only by the address branch of
     * onActivityResult.
     */
    String locId;

    /**
     * Keyed by IMG1_CODE to IMG4_CODE, so it holds at most four files, one per photo slot.
     */
    ConcurrentMap<Integer, File> uploadImages = new ConcurrentHashMap<>();

    ServicesImpl services = ServicesImpl.getInstance();

    /**
     * These four codes serve as both picker request codes and uploadImages keys, and they differ
     * from 6330, the code used when returning from settings.
     */
    final int IMG1_CODE = 20061;
    final int IMG2_CODE = 20062;
    final int IMG3_CODE = 20063;
    final int IMG4_CODE = 20064;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are set up before initRipple attaches the touch listener to voice, and status
        // starts at 1, so updateStatusUI at the end shows the recording layout.
        initViews();
        initRipple();
        initRecord();
        checkPermission();
        updateStatusUI();
    }

    private void initViews() {
        // The avatar loads only for a logged-in user, from the server base URL followed by the
        // user's face path.
        if(AppCache.getUser() != null){
            String url = Server.getBaseUrl() + AppCache.getUser().getFace();
            Glide.with(getContext()).load(url).into(icUserHeader);
        }
        _animIn();
    }

    private void _animIn(){
        // The tip texts fade in over 3000 ms; updateStatusUI calls this again, which restarts the
        // fade from zero.
        ObjectAnimator oa = ObjectAnimator.ofFloat(tipTitle,"alpha",0,1);
        oa.setDuration(3000);
        oa.start();
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(tipSample,"alpha",0,1);
        oa2.setDuration(3000);
        oa2.start();
    }

    private void _animOut(){
        // The tips fade out faster than they fade in, over 500 ms, when a recording finishes.
        ObjectAnimator oa = ObjectAnimator.ofFloat(tipTitle,"alpha",1,0);
        oa.setDuration(500);
        oa.start();
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(tipSample,"alpha",1,0);
        oa2.setDuration(500);
        oa2.start();
    }

    private void checkPermission(){
        // Both callbacks compare the incoming code against this one to tell that they belong to
        // this request.
        int reqCode = 10002;
        // 先判断是否有权限。
        AndPermission.with(getActivity())
                .requestCode(reqCode)
                .permission(Manifest.permission.RECORD_AUDIO)
                .rationale((code, rationale) -> {
                    // 此处可以选择显示提示弹窗。
                    AndPermission.rationaleDialog(getContext(), rationale).show();
                })
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, List<String> grantPermissions) {
                        if (requestCode == reqCode) {

                        }
                    }

                    @Override
                    public void onFailed(int requestCode, List<String> deniedPermissions) {
                        // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
                        if (AndPermission.hasAlwaysDeniedPermission(getActivity(), deniedPermissions)) {
                            AndPermission.defaultSettingDialog(getActivity(), 6330)
                                    .setTitle("权限申请失败")
                                    .setMessage("您拒绝了我们必要的一些权限，已经没法愉快的玩耍了，请在设置中授权！")
                                    .setPositiveButton("好，去设置")
                                    .setNegativeButton("取消", (dialog, which) -> {
                                        // Cancelling the settings dialog closes the screen,
                                        // because recording cannot work without the microphone.
                                        Toasts.show(getResources().getString(R.string.err_permissions_tip));
                                        finish();
                                    })
                                    .show();
                        } else if (requestCode == reqCode) {
                            // An ordinary denial also closes the screen right away.
                            Toasts.show(getResources().getString(R.string.err_permissions_tip));
                            finish();
                        }
                    }
                })
                .start();
    }


    /**
     * Status 1 shows the recording widgets and fades the tips in, while any other value hides them
     * and fades the tips out. Status 2 alone shows voice2 (publish) and opView. ripple and opView
     * use INVISIBLE rather than GONE so that they keep their layout space.
     */
    public void updateStatusUI(){
        if(status == 1){
            // 录音中
            tipView.setVisibility(View.VISIBLE);
            voicLine.setVisibility(View.VISIBLE);
            voice.setVisibility(View.VISIBLE);
            ripple.setVisibility(View.VISIBLE);
            _animIn();
        }else {
            _animOut();
            voicLine.setVisibility(View.GONE);
            voice.setVisibility(View.GONE);
            ripple.setVisibility(View.INVISIBLE);
        }
        if(status == 2){
            voice2.setVisibility(View.VISIBLE);
            opView.setVisibility(View.VISIBLE);
        }else {
            voice2.setVisibility(View.GONE);
            opView.setVisibility(View.INVISIBLE);
        }
    }

    private void initRecord() {
        recordUtils = new RecordUtils();
        recordUtils.setListener(new RecordUtils.RecordListener() {
            @Override
            public void onError(Exception e) {
                // Recorder failures are only shown as a toast, and status stays at 1.
                Toast.makeText(VoiceActivity.this,e.getMessage(),Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onSuccess(File file) {
                // A finished recording stores its path and switches the screen to the publish
                // layout.
                status = 2;
                voicePath = file.getPath();
                updateStatusUI();
            }

            @Override
            public void onCallInThread(int db) {
                // Each level reading from the recorder drives the waveform view.
                voicLine.setVolume(db);
            }
        });
    }


    private void initRipple() {
        // Pressing starts the ripple and a new recording named "voice_" plus the current
        // millisecond time with an .m4a extension. Releasing or a cancel stops both. Returning
        // true consumes every event, so voice never receives a click.
        voice.setOnTouchListener((view, motionEvent) -> {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    ripple.startRipple();
                    recordUtils.initializeAudio("voice_" + new Date().getTime() + ".m4a");
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    ripple.stopRipple();
                    recordUtils.stop();
                    break;
            }
            return true;
        });
        // The ripple is configured and then stopped, so it animates only while the user is
        // pressing.
        ripple.setRippleInterval(2f);
        ripple.setRippleDuration(1500);
        ripple.setRippleColor(0xFF04BEBD);
        ripple.stopRipple();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_voice;
    }

    public static void start(Context context) {
        start(context, null);
    }
    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, VoiceActivity.class);
        // NEW_TASK lets callers start this screen from a context that is not an activity, and
        // SINGLE_TOP reuses an instance that is already on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        if (null != extras) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @OnClick({R.id.btn_rm_voice,R.id.btn_voice,R.id.img1,R.id.img2,R.id.img3,R.id.img4,
            R.id.btn_loc,R.id.voice2})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.btn_rm_voice:
                // Any playback is stopped before the screen returns to recording mode.
                startPlay(voicePath, AudioService.STOP);
                status = 1;
                updateStatusUI();
                break;
            case R.id.btn_voice:
                // The clip plays only if its file is still on disk.
                File file = new File(voicePath);
                if(file.exists()){
                    startPlay(voicePath, AudioService.PLAY);
                }else {
                    Toasts.show("录音文件不存在，请重新录制");
                }
                break;
            case R.id.img1://照片1
                // Both the slot code and the tapped view id are passed, so that removing a photo
                // can reset that same image.
                buildAlert(IMG1_CODE, v.getId());
                break;
            case R.id.img2://照片2
                buildAlert(IMG2_CODE, v.getId());
                break;
            case R.id.img3://照片3
                buildAlert(IMG3_CODE, v.getId());
                break;
            case R.id.img4://照片4
                buildAlert(IMG4_CODE, v.getId());
                break;
            case R.id.btn_loc://定位
                // The chosen address comes back through the address branch of onActivityResult.
                AddressActivity.start(getActivity(), 1);
                break;
            case R.id.voice2:// 发布
                doPush();
                break;
        }
    }

    private void doPush() {
        // The recording is checked first and the address second. Photos are optional, so
        // uploadImages may be empty. onBegin shows a progress dialog and onOver dismisses it. The
        // screen closes only when the server returns status_code 200; otherwise just its message
        // is shown.
        if(Utils.isEmpty(voicePath)){
            Toasts.show("请先说出你的需求");
        }else if(Utils.isEmpty(locId)){
            Toasts.show("请先选择一个服务地址");
        }else {
            services.pushBY(getContext(), voicePath, uploadImages, locId, new ActionExt<CodeResp>(getActivity()){
                @Override
                public void onSuccess(CodeResp body) {
                    super.onSuccess(body);
                    Toasts.show(body.getMessage());
                    if(body.getStatus_code() == 200){
                        VoiceActivity.this.finish();
                    }
                }

                @Override
                public void onOver() {
                    super.onOver();
                    DialogMaker.dismissProgressDialog();
                }

                @Override
                public void onBegin() {
                    super.onBegin();
                    DialogMaker.showProgressDialog(VoiceActivity.this.getContext(), "发布处理中..", false);
                }
            });
        }
    }

    /**
     * The tapped item is matched by comparing its text with the string resources. Removing a photo
     * drops its file and puts the placeholder icon back on the view with id res.
     */
    void buildAlert(int key, int res){
        new MaterialDialog.Builder(this)
                .theme(Theme.DARK)
                .items(buildAlertItems(key))
                .itemsCallback((dialog, itemView, position, text) -> {
                    if(text.equals(getResources().getString(R.string.select_pic))){
                        selectPic(key);
                    }else if(text.equals(getResources().getString(R.string.rm_pic))){
                        uploadImages.remove(key);
                        ImageView v = (ImageView) findViewById(res);
                        v.setImageResource(R.mipmap.ic_voice_photo);
                    }
                }).show();
    }

    List<String> buildAlertItems(int key){
        List<String> temp = new ArrayList<>();
        temp.add(getResources().getString(R.string.select_pic));
        // "Remove" is offered only when the slot already has a photo.
        if(uploadImages.containsKey(key)){
            temp.add(getResources().getString(R.string.rm_pic));
        }
        return temp;
    }

    private void selectPic(int id) {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setSelectLimit(1);              //选中数量限制
        imagePicker.setMultiMode(false);                      //单选
        imagePicker.setCrop(false);                           //不进行裁剪
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素
        imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素
        Intent intent = new Intent(getContext(), ImageGridActivity.class);
        // The slot's code is the request code, so the result can be matched back to its ImageView.
        startActivityForResult(intent, id);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从设置中返回
        if(requestCode == 6330){
            checkPermission();
        }

        // The photo branch is chosen by result code. Only the first returned item is used, and it
        // replaces any earlier file in the slot named by requestCode.
        if(resultCode == ImagePicker.RESULT_CODE_ITEMS){ // 图片选择
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            if(images != null && images.size() > 0){
                if(requestCode == IMG1_CODE){
                    Glide.with(getContext()).load(images.get(0).path).into(img1);
                }else if(requestCode == IMG2_CODE){
                    Glide.with(getContext()).load(images.get(0).path).into(img2);
                }else if(requestCode == IMG3_CODE){
                    Glide.with(getContext()).load(images.get(0).path).into(img3);
                }else if(requestCode == IMG4_CODE){
                    Glide.with(getContext()).load(images.get(0).path).into(img4);
                }
                uploadImages.remove(requestCode);
                uploadImages.put(requestCode, new File(images.get(0).path));
            }
        }else if(requestCode == AddressActivity.REQ_SELECT_CODE && resultCode == AddressActivity.RET_SELECT_CODE){// 地址选择
            if(data != null){
                MyAddressResp.DataBean bean = data.getParcelableExtra("data");
                txtAddress.setText(bean.getHouse());
                locId = String.valueOf(bean.getId());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // On destroy, playback is stopped if a clip exists and the recorder is stopped.
        if(!Utils.isEmpty(voicePath)){
            startPlay(voicePath, AudioService.STOP);
        }
        if(recordUtils != null){
            recordUtils.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume checks the login and stops the recorder, which ends any recording still held
        // down when the screen left the foreground.
        Utils.checkLogin(getActivity());
        if(recordUtils != null){
            recordUtils.stop();
        }
    }

    /**
     * Both play and stop go through AudioService as an Intent carrying the command in "msg" and
     * the file in "path".
     */
    void startPlay(String path, int state){
        Intent service = new Intent();
        service.putExtra("msg", state);
        service.putExtra("path", path);
        service.setClass(this, AudioService.class);
        startService(service);
    }
}
