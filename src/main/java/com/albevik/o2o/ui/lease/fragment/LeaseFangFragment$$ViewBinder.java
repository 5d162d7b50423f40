/*
 * Binds the fragment's list and status views by id from the inflated layout, failing at once if
 * either id is missing. On unbind it clears both fields so the fragment no longer holds views that
 * have been torn down.
 */
package com.albevik.o2o.ui.lease.fragment;

import android.view.View;

import com.albevik.o2o.R;

public class LeaseFangFragment$$ViewBinder<T extends com.albevik.o2o.ui.lease.fragment.LeaseFangFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.status_view, "field 'statusView'");
    target.statusView = finder.castView(view, R.id.status_view, "field 'statusView'");
  }

  @Override public void unbind(T target) {
    target.lv = null;
    target.statusView = null;
  }
}
