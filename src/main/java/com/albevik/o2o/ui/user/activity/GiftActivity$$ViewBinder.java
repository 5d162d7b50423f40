/*
 * Attaches GiftActivity's six annotated fields to views in its layout and routes the back and post
 * buttons to its click handler. bind finds each id in source through the finder, casts the view to
 * the field's type and stores it on target. unbind sets those same six fields to null.
 */
package com.albevik.o2o.ui.user.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.albevik.o2o.R;

public class GiftActivity$$ViewBinder<T extends GiftActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // Both listeners call target.onClick(View), which branches on the view's id. Debouncing
    // ignores a click that arrives too soon after another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.coupon_edt, "field 'couponEdt'");
    target.couponEdt = finder.castView(view, R.id.coupon_edt, "field 'couponEdt'");
    view = finder.findRequiredView(source, R.id.btn_post, "field 'btnPost' and method 'onClick'");
    target.btnPost = finder.castView(view, R.id.btn_post, "field 'btnPost'");
    // The post view's id selects the branch that redeems the entered code.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_right_txt, "field 'btnRightTxt'");
    target.btnRightTxt = finder.castView(view, R.id.btn_right_txt, "field 'btnRightTxt'");
    view = finder.findRequiredView(source, R.id.btn_right, "field 'btnRight'");
    target.btnRight = finder.castView(view, R.id.btn_right, "field 'btnRight'");
  }

  @Override public void unbind(T target) {
    target.btnBack = null;
    target.title = null;
    target.couponEdt = null;
    target.btnPost = null;
    target.btnRightTxt = null;
    target.btnRight = null;
  }
}
