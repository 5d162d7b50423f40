/*
 * Looks up the pull-to-refresh list and the status view by their ids in the source view and stores
 * them in ActFragment's fields; unbind sets both fields back to null.
 */
package com.albevik.o2o.ui.finded.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.garlelia.sview.StatusView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.albevik.o2o.R;

public class ActFragment$$ViewBinder<T extends ActFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is absent, so a layout
    // lacking either view cannot be bound.
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.status_view, "field 'statusView'");
    target.statusView = finder.castView(view, R.id.status_view, "field 'statusView'");
  }

  @Override
  public void unbind(T target) {
    target.lv = null;
    target.statusView = null;
  }
}
