/*
 * Binds MyBYActivity's annotated view fields to views in the inflated layout by resource id, one
 * required lookup per field. It also wires the back button to the activity's onClick. unbind
 * clears the same six fields, so bind must run before the fields are used, and nothing may touch
 * them after unbind.
 */
package com.albevik.o2o.ui.service.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlelia.sview.StatusView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.albevik.o2o.R;

public class MyBYActivity$$ViewBinder<T extends MyBYActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so the layout must
    // contain every one of these ids.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // The debouncing listener drops rapid repeat taps, so one burst of clicks calls onClick only
    // once.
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
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.status_view, "field 'statusView'");
    target.statusView = finder.castView(view, R.id.status_view, "field 'statusView'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the references lets the views be released with the activity.
    target.btnBack = null;
    target.title = null;
    target.btnRightTxt = null;
    target.btnRight = null;
    target.lv = null;
    target.statusView = null;
  }
}
