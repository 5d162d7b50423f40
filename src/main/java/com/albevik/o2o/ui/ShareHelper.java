/*
 * Fetches share content for a product from the server and hands it to a caller-supplied callback
 * as a map of share fields plus a platform code. One entry point takes the platform directly; the
 * other first shows a bottom popup with two buttons and turns the chosen index into the platform
 * code. Both require a logged-in user, cancel any earlier request held by the same instance, and
 * show a cancelable progress dialog while the request runs.
 */
package com.albevik.o2o.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.albevik.o2o.AppCache;
import com.albevik.o2o.R;
import com.albevik.o2o.bean.resp.ShareResp;
import com.albevik.o2o.core.weiget.DialogMaker;
import com.albevik.o2o.data.ActionExt;
import com.albevik.o2o.data.Api;
import com.albevik.o2o.data.SubscriberCallback;
import com.albevik.o2o.ui.user.activity.LoginActivity;
import com.albevik.o2o.utils.Toasts;

import java.util.HashMap;

import rx.Subscription;

public class ShareHelper {
    /**
     * Replaced with a fresh map on each successful response, so a caller never receives entries
     * from an earlier share.
     */
    HashMap<String, String> shareParams = null;

    /**
     * Holds only the latest request, so a new call or a cancel of the progress dialog can
     * unsubscribe it.
     */
    Subscription subscription;

    private PopupWindow popupWindow;

    private View shareView;

    private ShareHelper(){
    }

    /**
     * Each call builds a new helper, so the popup, its view and the pending request are never
     * shared between callers.
     */
    public static ShareHelper getInstance(){
        return new ShareHelper();
    }

    /**
     * When the user is not logged in, this opens the login screen and returns without sending any
     * request.
     */
    public void openShare(final Activity context, final int type, final int product_id, final String platform, final Handler.Callback callback){
            if(!AppCache.isLogin()){
                LoginActivity.start(context);
            } else {

                // Cancels this instance's unfinished request so that two responses cannot both
                // reach the callback.
                if (subscription != null && !subscription.isUnsubscribed()) subscription.unsubscribe();
                subscription = Api.share(type, product_id).subscribe(new SubscriberCallback<>(new ActionExt<ShareResp>(context) {
                    @Override
                    public void onBegin() {
                        super.onBegin();
                        // The dialog is cancelable, and cancelling it unsubscribes the request, so
                        // no result is delivered afterwards.
                        DialogMaker.showProgressDialog(context, "", "Loading..", true, dialog -> {
                            if (subscription != null && !subscription.isUnsubscribed())
                                subscription.unsubscribe();
                        });
                    }

                    @Override
                    public void onOver() {
                        super.onOver();
                        DialogMaker.dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(ShareResp body) {
                        super.onSuccess(body);
                        // Only code 200 counts as success; any other code shows the server's own
                        // message and the callback is not called.
                        if (body.getCode() == 200) {
                            Message msg = new Message();

                            Bundle bundle = new Bundle();

                            shareParams = new HashMap<>();
                            // The callback reads five keys: withTitle, withTargetUrl, withMedia,
                            // withText and platform.
                            shareParams.put("withTitle", body.getData().getShare_title());
                            shareParams.put("withTargetUrl", body.getData().getShare_url());
                            shareParams.put("withMedia", body.getData().getShare_photo());
                            shareParams.put("withText", body.getData().getShare_describe());
                            // WX WXC
                            shareParams.put("platform", platform);
                            // The map goes into the bundle as a Serializable under the key "data".
                            bundle.putSerializable("data", shareParams);
                            msg.setData(bundle);

                            // Called directly on the callback rather than posted through a
                            // Handler, so it runs inside this response handler.
                            callback.handleMessage(msg);


                        } else {
                            Toasts.show(body.getMessage());
                        }
                    }

                    @Override
                    public void onFailed(Throwable e, Object... objects) {
                        // Shows a fixed retry message and prints the stack trace; the callback is
                        // not called.
                        Toasts.show("打开分享失败，请重试。");
                        e.printStackTrace();
                    }
                }));
            }
    }

    public void openShare(final Activity context, final int type, final int product_id, final Handler.Callback callback){
        // The login check runs only after the user taps a button, so the popup appears even when
        // logged out.
        showShareAlert(context, position -> {
            if(!AppCache.isLogin()){
                LoginActivity.start(context);
            } else {

                if (subscription != null && !subscription.isUnsubscribed()) subscription.unsubscribe();
                subscription = Api.share(type, product_id).subscribe(new SubscriberCallback<>(new ActionExt<ShareResp>(context) {
                    @Override
                    public void onBegin() {
                        super.onBegin();
                        DialogMaker.showProgressDialog(context, "", "Loading..", true, dialog -> {
                            if (subscription != null && !subscription.isUnsubscribed())
                                subscription.unsubscribe();
                        });
                    }

                    @Override
                    public void onOver() {
                        super.onOver();
                        DialogMaker.dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(ShareResp body) {
                        super.onSuccess(body);
                        if (body.getCode() == 200) {
                            Message msg = new Message();

                            Bundle bundle = new Bundle();

                            shareParams = new HashMap<>();
                            shareParams.put("withTitle", body.getData().getShare_title());
                            shareParams.put("withTargetUrl", body.getData().getShare_url());
                            shareParams.put("withMedia", body.getData().getShare_photo());
                            shareParams.put("withText", body.getData().getShare_describe());
                            // WX WXC
                            shareParams.put("platform",position==0?"WXC":"WX");
                            bundle.putSerializable("data", shareParams);
                            msg.setData(bundle);

                            callback.handleMessage(msg);


                        } else {
                            Toasts.show(body.getMessage());
                        }
                    }

                    @Override
                    public void onFailed(Throwable e, Object... objects) {
                        Toasts.show("打开分享失败，请重试。");
                        e.printStackTrace();
                    }
                }));
            }
        });
    }

    /**
     * Receives the index of the tapped share button: 0 or 1.
     */
    public interface ShareListener{
        void onItemClick(int position);
    }

    private void showShareAlert(final Activity context, final ShareListener listener){
        // The view is inflated once per instance, and its click handlers are bound only at that
        // point, so they keep the listener passed to that first call.
        if(shareView == null) {
            shareView = LayoutInflater.from(context).inflate(R.layout.popu_layout_share, null);
            final View btnWx = shareView.findViewById(R.id.btn_wx);
            final View btnWxCir = shareView.findViewById(R.id.btn_wx_circle);

            // These indices are turned into platform codes in openShare. A pick closes the popup.
            btnWx.setOnClickListener(v -> {
                popupWindow.dismiss();
                listener.onItemClick(1);
            });
            btnWxCir.setOnClickListener(v -> {
                popupWindow.dismiss();
                listener.onItemClick(0);
            });
        }

        if(popupWindow == null){
            // Full width and as tall as its content; the true argument makes the window focusable.
            popupWindow = new PopupWindow(shareView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setAnimationStyle(R.style.share_view_animation);
            ColorDrawable dw = new ColorDrawable(Color.WHITE);
            // Gives the window a solid white background.
            popupWindow.setBackgroundDrawable(dw);
        }

        // Shows the popup over the whole activity window, anchored to the bottom and centred
        // horizontally, with no offset.
        popupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
