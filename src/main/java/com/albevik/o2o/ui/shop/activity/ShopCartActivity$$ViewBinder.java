/*
 * Connects each view field of a ShopCartActivity to its view in the layout and routes four
 * buttons' clicks to the activity's onClick. bind looks up each view by id in the source, casts it
 * to the field's type and stores it on the target. For the back, right, select-all and go buttons
 * it then sets a debounced click listener that forwards to target.onClick. unbind clears the same
 * fields, so bind has to run after the layout exists and unbind after the views are no longer
 * used.
 */
package com.albevik.o2o.ui.shop.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.albevik.o2o.R;

public class ShopCartActivity$$ViewBinder<T extends ShopCartActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, so each listener has to be attached right after
        // its own lookup and before the next assignment replaces the view.
        View view;
        // findRequiredView throws when the id is missing from the source, and the description
        // string is what its error message shows; a layout without any of these ids fails here
        // rather than leaving a null field.
        view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
        target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
        // The debouncing listener drops a second click that arrives while an earlier debounced
        // click is still being dispatched, so a quick double tap does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All four buttons forward to the same onClick, which tells them apart by the
                // view's id.
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.btn_right_txt, "field 'btnRightTxt'");
        target.btnRightTxt = finder.castView(view, R.id.btn_right_txt, "field 'btnRightTxt'");
        view = finder.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onClick'");
        target.btnRight = finder.castView(view, R.id.btn_right, "field 'btnRight'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
        target.lv = finder.castView(view, R.id.lv, "field 'lv'");
        view = finder.findRequiredView(source, R.id.img_select_all, "field 'imgSelectAll'");
        target.imgSelectAll = finder.castView(view, R.id.img_select_all, "field 'imgSelectAll'");
        view = finder.findRequiredView(source, R.id.btn_select_all, "field 'btnSelectAll' and method 'onClick'");
        target.btnSelectAll = finder.castView(view, R.id.btn_select_all, "field 'btnSelectAll'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_go, "field 'btnGo' and method 'onClick'");
        target.btnGo = finder.castView(view, R.id.btn_go, "field 'btnGo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.txt_count, "field 'txtCount'");
        target.txtCount = finder.castView(view, R.id.txt_count, "field 'txtCount'");
        view = finder.findRequiredView(source, R.id.txt_msg, "field 'txtMsg'");
        target.txtMsg = finder.castView(view, R.id.txt_msg, "field 'txtMsg'");
        view = finder.findRequiredView(source, R.id.view_msg, "field 'viewMsg'");
        target.viewMsg = finder.castView(view, R.id.view_msg, "field 'viewMsg'");
        view = finder.findRequiredView(source, R.id.txt_select_all, "field 'txtSelectAll'");
        target.txtSelectAll = finder.castView(view, R.id.txt_select_all, "field 'txtSelectAll'");
        view = finder.findRequiredView(source, R.id.status_view, "field 'statusView'");
        target.statusView = finder.castView(view, R.id.status_view, "field 'statusView'");
    }

    @Override
    public void unbind(T target) {
        // Nulls all thirteen fields set in bind; the click listeners stay on the views themselves.
        target.btnBack = null;
        target.title = null;
        target.btnRightTxt = null;
        target.btnRight = null;
        target.lv = null;
        target.imgSelectAll = null;
        target.btnSelectAll = null;
        target.btnGo = null;
        target.txtCount = null;
        target.txtMsg = null;
        target.viewMsg = null;
        target.txtSelectAll = null;
        target.statusView = null;
    }
}
