/*
 * Fills ServiceFragment's seven view fields from its inflated view tree by resource id, and sets
 * them back to null on unbind. bind runs through ButterKnife.bind when the fragment creates its
 * view, and unbind runs through ButterKnife.unbind when the view is destroyed.
 */
package com.albevik.o2o.ui.main.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.albevik.o2o.R;

public class ServiceFragment$$ViewBinder<T extends com.albevik.o2o.ui.main.fragment.ServiceFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the id is absent, findRequiredView fails with an error naming the quoted field. castView
    // then casts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.seat, "field 'seat'");
    target.seat = finder.castView(view, R.id.seat, "field 'seat'");
    view = finder.findRequiredView(source, R.id.banner, "field 'banner'");
    target.banner = finder.castView(view, R.id.banner, "field 'banner'");
    view = finder.findRequiredView(source, R.id.freeView, "field 'freeView'");
    target.freeView = finder.castView(view, R.id.freeView, "field 'freeView'");
    view = finder.findRequiredView(source, R.id.status_view, "field 'statusView'");
    target.statusView = finder.castView(view, R.id.status_view, "field 'statusView'");
    view = finder.findRequiredView(source, R.id.logo, "field 'logo'");
    target.logo = finder.castView(view, R.id.logo, "field 'logo'");
    view = finder.findRequiredView(source, R.id.cv, "field 'cv'");
    target.cv = finder.castView(view, R.id.cv, "field 'cv'");
    view = finder.findRequiredView(source, R.id.btn_share, "field 'btnShare'");
    target.btnShare = finder.castView(view, R.id.btn_share, "field 'btnShare'");
  }

  @Override
  public void unbind(T target) {
    // Dropping the references lets the destroyed views be released while the fragment object lives
    // on.
    target.seat = null;
    target.banner = null;
    target.freeView = null;
    target.statusView = null;
    target.logo = null;
    target.cv = null;
    target.btnShare = null;
  }
}
