/*
 * Binds the ad screen's banner image and countdown widget to the activity's fields by view id; a
 * missing view fails with the quoted field name. unbind clears both references.
 */
package com.albevik.o2o.ui.main.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.albevik.o2o.R;
import com.albevik.o2o.weiget.CircleTextProgressbar;

public class AdMainActivity$$ViewBinder<T extends com.albevik.o2o.ui.main.activity.AdMainActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ad_banner, "field 'adBanner'");
        target.adBanner = finder.castView(view, R.id.ad_banner, "field 'adBanner'");
        view = finder.findRequiredView(source, R.id.time, "field 'time'");
        target.time = finder.castView(view, R.id.time, "field 'time'");
    }

    /**
     * Nulls both fields so the activity stops referring to its views after unbinding.
     */
    @Override
    public void unbind(T target) {
        target.adBanner = null;
        target.time = null;
    }
}
