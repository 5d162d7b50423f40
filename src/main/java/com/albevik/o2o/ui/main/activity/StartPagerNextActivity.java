/*
 * Shows a first-run guide as a banner of six local images that does not autoplay, and reveals a go
 * button only on the page whose reported position matches the image count. The static start
 * methods build an explicit intent carrying the showAd flag and the ad bean, and onCreate reads
 * them back before building the pager and the click handler. Pressing go opens either the ad
 * screen or the main screen, stores the inited flag and finishes this activity.
 */
package com.albevik.o2o.ui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;

import com.albevik.o2o.R;
import com.albevik.o2o.bean.resp.AdResp;
import com.albevik.o2o.core.base.BaseActivity;
import com.albevik.o2o.core.imageloader.GlideImageLoader;
import com.albevik.o2o.core.utils.SPUtil;
import com.albevik.o2o.ui.MainActivity;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public class StartPagerNextActivity extends BaseActivity {

    @Bind(R.id.banner)
    Banner  banner;
    @Bind(R.id.btn_go)
    Button  btnGo;
    /**
     * Read from the intent in parseIntent; these are false and null when the extras are missing,
     * as with start(context, null).
     */
    boolean showAd;
    AdResp.DataBean ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // parseIntent runs first so that showAd and ad are set before the click handler can read
        // them.
        parseIntent();
        initPager();
        initEvent();
    }

    private void parseIntent() {
        showAd = getIntent().getBooleanExtra("showAd", false);
        ad = getIntent().getParcelableExtra("ad");
    }

    private void initEvent() {
        btnGo.setOnClickListener(view -> {
            if (showAd) AdMainActivity.start(getContext(), ad); else MainActivity.start(getContext());
            // The flag is written after the next screen is launched and before finish closes this
            // guide.
            SPUtil.put(getContext(), "inited", 1);
            finish();
        });
    }

    private void initPager() {
        banner.setImageLoader(new GlideImageLoader());
        banner.isAutoPlay(false);

        List<Integer> imgs = new ArrayList<>();
        imgs.add(R.mipmap.guide_opendoor);
        imgs.add(R.mipmap.guide_activity);
        imgs.add(R.mipmap.guide_villa);
        imgs.add(R.mipmap.guide_shopping);
        imgs.add(R.mipmap.guide_community);
        imgs.add(R.mipmap.coopen);
        banner.setImages(imgs);
        banner.start();
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With six images the button shows only when the reported position is 6; every
                // other position hides it again, so leaving that page removes the button.
                if (position == imgs.size()) {
                    btnGo.setVisibility(View.VISIBLE);
                } else {
                    btnGo.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_start_pager_next;
    }

    public static void start(Context context, boolean showAd, AdResp.DataBean ad) {
        Intent intent = new Intent();
        intent.putExtra("showAd", showAd);
        intent.putExtra("ad", ad);
        start(context, intent);
    }

    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, StartPagerNextActivity.class);
        // SINGLE_TOP reuses an instance already on top of the task instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null)
            intent.putExtras(extras);

        context.startActivity(intent);
    }

}
