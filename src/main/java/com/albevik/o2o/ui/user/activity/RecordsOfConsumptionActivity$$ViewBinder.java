/*
 * Binds RecordsOfConsumptionActivity's views to its fields and clears them again in unbind. The
 * back and right buttons are stored as plain views and given debouncing listeners that call the
 * target's onClick. The title, pull-to-refresh list and status view are cast to their types. The
 * paycheck button is stored with no cast and no listener. Every id is required, so a layout
 * missing any of them fails during bind.
 */
package com.albevik.o2o.ui.user.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlelia.sview.StatusView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.albevik.o2o.R;

public class RecordsOfConsumptionActivity$$ViewBinder<T extends RecordsOfConsumptionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    // btnBack is declared as a plain View, so the found view is stored without a cast.
    target.btnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.<TextView>castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onClick'");
    target.btnRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.<PullToRefreshListView>castView(view, R.id.lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.btn_paycheck, "field 'btnPaycheck'");
    target.btnPaycheck = view;
    view = finder.findRequiredView(source, R.id.status_view, "field 'statusView'");
    target.statusView = finder.<StatusView>castView(view, R.id.status_view, "field 'statusView'");
  }

  /**
   * Clears all six references so the activity no longer holds its views.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.title = null;
    target.btnRight = null;
    target.lv = null;
    target.btnPaycheck = null;
    target.statusView = null;
  }
}
