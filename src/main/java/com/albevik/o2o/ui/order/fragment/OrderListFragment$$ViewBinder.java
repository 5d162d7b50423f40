/*
 * Binds the list view with id lv and the status view with id status_view into an
 * OrderListFragment's fields, and clears both fields again on unbind.
 */
package com.albevik.o2o.ui.order.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.garlelia.sview.StatusView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.albevik.o2o.R;

public class OrderListFragment$$ViewBinder<T extends com.albevik.o2o.ui.order.fragment.OrderListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the layout lacks the id, so a missing view fails at bind time
    // rather than as a later null.
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.status_view, "field 'statusView'");
    target.statusView = finder.castView(view, R.id.status_view, "field 'statusView'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the fragment's references to the destroyed views.
    target.lv = null;
    target.statusView = null;
  }
}
