/*
 * Connects ServiceCateActivity's view fields to views in its layout by id, and sends clicks on the
 * back button to the activity's onClick. bind looks up each required view from source through the
 * Finder, casts it to the field's type and assigns it. unbind sets the same five fields back to
 * null.
 */
package com.albevik.o2o.ui.service.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.albevik.o2o.R;

public class ServiceCateActivity$$ViewBinder<T extends ServiceCateActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the field and method that need this view, so a failed
        // lookup can report which binding is missing.
        view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
        target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
        // This listener comes from ButterKnife's debouncing base, so repeated taps arriving
        // together trigger finish only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.btn_right_txt, "field 'btnRightTxt'");
        target.btnRightTxt = finder.castView(view, R.id.btn_right_txt, "field 'btnRightTxt'");
        view = finder.findRequiredView(source, R.id.btn_right, "field 'btnRight'");
        target.btnRight = finder.castView(view, R.id.btn_right, "field 'btnRight'");
        view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
        target.rv = finder.castView(view, R.id.rv, "field 'rv'");
    }

    @Override
    public void unbind(T target) {
        // The fields are cleared in the same set that bind assigned, so no bound view stays
        // referenced after unbind.
        target.btnBack = null;
        target.title = null;
        target.btnRightTxt = null;
        target.btnRight = null;
        target.rv = null;
    }
}
