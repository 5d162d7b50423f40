/*
 * Binds CommunityFragment's list, floating button and status view fields to their views by id, and
 * clears them on unbind. Each findRequiredView call fails with the quoted field name in its
 * message when that id is missing.
 */
package com.albevik.o2o.ui.finded.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.garlelia.sview.StatusView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.albevik.o2o.R;
import com.albevik.o2o.weiget.FreeView;

public class CommunityFragment$$ViewBinder<T extends CommunityFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.freeView, "field 'freeView'");
    target.freeView = finder.castView(view, R.id.freeView, "field 'freeView'");
    view = finder.findRequiredView(source, R.id.status_view, "field 'statusView'");
    target.statusView = finder.castView(view, R.id.status_view, "field 'statusView'");
  }

  @Override
  public void unbind(T target) {
    // Dropping the references lets the views be released once the fragment's view is gone.
    target.lv = null;
    target.freeView = null;
    target.statusView = null;
  }
}
