/*
 * Binds the views of a ServiceDetailActivity layout to its fields and sends clicks to its single
 * onClick method. bind looks up each id in the source through the Finder, casts the view to the
 * field's type and stores it. The four clickable views (back, btn1, btn2 and share) also get a
 * debouncing listener that calls target.onClick, where the view id picks the action. unbind clears
 * the eight fields but leaves the listeners on the views.
 */
package com.albevik.o2o.ui.service.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.albevik.o2o.R;

/**
 * T is bounded by ServiceDetailActivity so the binder can write that class's package-private
 * fields directly. bind needs the layout already inflated, since every lookup is required.
 */
public class ServiceDetailActivity$$ViewBinder<T extends ServiceDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with an error naming the field and method instead of returning
        // null. A layout that drops btn_back therefore breaks at bind time.
        View view = (View) finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
        target.btnBack = (RelativeLayout) finder.castView(view, R.id.btn_back, "field 'btnBack'");
        // The debouncing listener drops a second click that arrives before the first is handled,
        // so a double tap does not start two orders. All four handlers share target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                target.onClick(view2);
            }
        });
        // Views with no click handler are only looked up and cast. A widget of the wrong type in
        // the layout fails here, with the description string in the error.
        target.title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
        target.btnRightTxt = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.btn_right_txt, "field 'btnRightTxt'"), R.id.btn_right_txt, "field 'btnRightTxt'");
        target.btnRight = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.btn_right, "field 'btnRight'"), R.id.btn_right, "field 'btnRight'");
        target.webContent = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.web_content, "field 'webContent'"), R.id.web_content, "field 'webContent'");
        View view2 = (View) finder.findRequiredView(source, R.id.btn_1, "field 'btn1' and method 'onClick'");
        target.btn1 = (TextView) finder.castView(view2, R.id.btn_1, "field 'btn1'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view3) {
                target.onClick(view3);
            }
        });
        View view3 = (View) finder.findRequiredView(source, R.id.btn_2, "field 'btn2' and method 'onClick'");
        target.btn2 = (TextView) finder.castView(view3, R.id.btn_2, "field 'btn2'");
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view4) {
                target.onClick(view4);
            }
        });
        View view4 = (View) finder.findRequiredView(source, R.id.btn_share, "field 'btnShare' and method 'onClick'");
        target.btnShare = (ImageView) finder.castView(view4, R.id.btn_share, "field 'btnShare'");
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view5) {
                target.onClick(view5);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.btnBack = null;
        target.title = null;
        target.btnRightTxt = null;
        target.btnRight = null;
        target.webContent = null;
        target.btn1 = null;
        target.btn2 = null;
        target.btnShare = null;
    }
}
