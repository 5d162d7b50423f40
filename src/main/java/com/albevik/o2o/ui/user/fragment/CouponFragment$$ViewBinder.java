/*
 * Binds the coupon list and the status view from the fragment's layout into its fields by id. A
 * missing view fails the bind and is named in the error. unbind nulls both fields so the fragment
 * drops the views.
 */
package com.albevik.o2o.ui.user.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.albevik.o2o.R;

public class CouponFragment$$ViewBinder<T extends CouponFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
