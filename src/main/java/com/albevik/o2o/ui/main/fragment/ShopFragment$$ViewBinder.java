/*
 * Binds ShopFragment's list, status view and seat fields to views looked up by id in the source,
 * failing through the finder if one is missing, and sets the three fields back to null on unbind.
 */
package com.albevik.o2o.ui.main.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.albevik.o2o.R;

public class ShopFragment$$ViewBinder<T extends ShopFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.status_view, "field 'statusView'");
    target.statusView = finder.castView(view, R.id.status_view, "field 'statusView'");
    view = finder.findRequiredView(source, R.id.seat, "field 'seat'");
    target.seat = finder.castView(view, R.id.seat, "field 'seat'");
  }

  @Override
  public void unbind(T target) {
    target.lv = null;
    target.statusView = null;
    target.seat = null;
  }
}
