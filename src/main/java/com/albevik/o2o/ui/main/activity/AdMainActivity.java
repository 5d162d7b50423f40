/*
 * Shows a full-screen ad for a set number of seconds, then opens the main screen. A caller passes
 * the ad through start. onCreate reads it back, initViews loads the image and starts both the
 * circular countdown widget and a one-second timer, and initEvents wires taps: the banner opens
 * the ad link and the countdown circle skips ahead. The timer's subscription is shared by the skip
 * handler and onDestroy, so either can stop it.
 */
package com.albevik.o2o.ui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.albevik.o2o.R;
import com.albevik.o2o.bean.resp.AdResp;
import com.albevik.o2o.core.base.BaseActivity;
import com.albevik.o2o.core.utils.DensityUtil;
import com.albevik.o2o.data.Server;
import com.albevik.o2o.ui.MainActivity;
import com.albevik.o2o.weiget.CircleTextProgressbar;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AdMainActivity extends BaseActivity {

    @Bind(R.id.ad_banner)
    ImageView adBanner;
    @Bind(R.id.time)
    CircleTextProgressbar time;
    AdResp.DataBean ad;
    Subscription subscription;

    public static void start(Context context, AdResp.DataBean ad) {
        Intent intent = new Intent();
        intent.putExtra("ad", ad);
        // Stored under the key "ad", which onCreate reads back with getParcelableExtra.
        start(context, intent);
    }

    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, AdMainActivity.class);
        // If this screen is already on top, that instance is reused instead of stacking another.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ad_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen must be started with an ad extra, because initViews and the banner click both
        // read it.
        ad = getIntent().getParcelableExtra("ad");
        initViews();
        initEvents();
    }

    private void initEvents() {
        // Opens the ad URL in whatever app handles it; any failure, such as no matching app, is
        // ignored and the ad stays shown.
        adBanner.setOnClickListener(view -> {
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(ad.getUrl());
                intent.setData(content_url);
                startActivity(intent);
            } catch (Exception e) {
            }
        });
        time.setOnClickListener(view -> {
            // Stopping the timer first keeps onCompleted from opening the main screen a second
            // time.
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
            MainActivity.start(getContext());
            finish();
        });
    }

    private void initViews() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) time.getLayoutParams();
            // Sets the top margin to 12dp plus the status bar height, pushing the circle below the
            // status bar.
            lp.topMargin = DensityUtil.dip2px(getContext(), 12) + DensityUtil.getStatusBarHeight(getContext());
        }
        Glide.with(getContext()).load(Server.getBaseUrl() + ad.getImg()).centerCrop().into(adBanner);
        int count = ad.getShow_time();
        // show_time is in seconds, so 5 becomes 5000 ms, the same span the Rx timer below waits.
        time.setTimeMillis(count * 1000);
        time.setInCircleColor(getResources().getColor(R.color.colorPrimary));
        time.setProgressColor(getResources().getColor(R.color.colorAccent));
        time.setOutLineColor(0);
        time.start();

        // Opens the main screen once the ad has been shown for show_time seconds
        subscription = Observable.interval(1, TimeUnit.SECONDS).take(count)
                .map(aLong -> count - aLong).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        // observeOn delivers this on the main thread, so starting an activity and
                        // finishing here is allowed.
                        MainActivity.start(getContext());
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // A countdown still running would open the main screen after back was pressed.
        unSubscribed(subscription);
        // The subscription is handed to unSubscribed before the base class finishes tearing down.
        super.onDestroy();
    }

}
