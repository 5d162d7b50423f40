/*
 * Connects VegetablesActivity's widget fields to the views in its inflated layout and routes taps
 * on two of them to the activity's click handler. bind looks up each view by resource id in
 * source, casts it to the field's declared type and assigns it on target. Only the back button and
 * the go button get a listener, and both call the same target.onClick(View). unbind nulls the same
 * ten fields that bind set, so the activity keeps no view references after teardown.
 */
package com.albevik.o2o.ui.shop.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlelia.sview.StatusView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.albevik.o2o.R;

public class VegetablesActivity$$ViewBinder<T extends VegetablesActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout, and the string names the
    // field and method in that error, so a layout edit that drops btn_back breaks binding at once.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.btn_right_txt, "field 'btnRightTxt'");
    target.btnRightTxt = finder.castView(view, R.id.btn_right_txt, "field 'btnRightTxt'");
    view = finder.findRequiredView(source, R.id.btn_right, "field 'btnRight'");
    target.btnRight = finder.castView(view, R.id.btn_right, "field 'btnRight'");
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.status_view, "field 'statusView'");
    target.statusView = finder.castView(view, R.id.status_view, "field 'statusView'");
    view = finder.findRequiredView(source, R.id.txt_count, "field 'txtCount'");
    target.txtCount = finder.castView(view, R.id.txt_count, "field 'txtCount'");
    view = finder.findRequiredView(source, R.id.txt_msg, "field 'txtMsg'");
    target.txtMsg = finder.castView(view, R.id.txt_msg, "field 'txtMsg'");
    view = finder.findRequiredView(source, R.id.view_msg, "field 'viewMsg'");
    target.viewMsg = finder.castView(view, R.id.view_msg, "field 'viewMsg'");
    // btn_go shares onClick with btn_back, and onClick tells them apart by view id.
    view = finder.findRequiredView(source, R.id.btn_go, "field 'btnGo' and method 'onClick'");
    target.btnGo = finder.castView(view, R.id.btn_go, "field 'btnGo'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Every field assigned in bind is cleared here; a new bound field needs a matching line.
    target.btnBack = null;
    target.title = null;
    target.btnRightTxt = null;
    target.btnRight = null;
    target.lv = null;
    target.statusView = null;
    target.txtCount = null;
    target.txtMsg = null;
    target.viewMsg = null;
    target.btnGo = null;
  }
}
