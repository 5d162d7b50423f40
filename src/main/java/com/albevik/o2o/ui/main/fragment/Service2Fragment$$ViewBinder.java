/*
 * ButterKnife binder for Service2Fragment: bind finds eight views in the given source and stores
 * them in the fragment's fields, and unbind clears the same fields so the fragment stops holding
 * the view tree.
 */
package com.albevik.o2o.ui.main.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.albevik.o2o.R;

/**
 * Assigns each bound view by id from the inflated fragment layout.
 */
public class Service2Fragment$$ViewBinder<T extends com.albevik.o2o.ui.main.fragment.Service2Fragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the description string when the id is absent from the layout;
    // castView converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.seat, "field 'seat'");
    target.seat = finder.castView(view, R.id.seat, "field 'seat'");
    view = finder.findRequiredView(source, R.id.banner, "field 'banner'");
    target.banner = finder.castView(view, R.id.banner, "field 'banner'");
    view = finder.findRequiredView(source, R.id.btn_by, "field 'btnBy'");
    // Assigned without castView, because the field accepts a plain View.
    target.btnBy = view;
    view = finder.findRequiredView(source, R.id.btn_opendoor, "field 'btnOpenDoor'");
    target.btnOpenDoor = view;
    view = finder.findRequiredView(source, R.id.status_view, "field 'statusView'");
    target.statusView = finder.castView(view, R.id.status_view, "field 'statusView'");
    view = finder.findRequiredView(source, R.id.logo, "field 'logo'");
    target.logo = finder.castView(view, R.id.logo, "field 'logo'");
    view = finder.findRequiredView(source, R.id.cv, "field 'cv'");
    target.cv = finder.castView(view, R.id.cv, "field 'cv'");
    view = finder.findRequiredView(source, R.id.btn_share, "field 'btnShare'");
    target.btnShare = view;
  }

  @Override
  public void unbind(T target) {
    // Every field set in bind is nulled here; a field added to bind needs a matching line in this
    // method.
    target.seat = null;
    target.banner = null;
    target.btnBy = null;
    target.btnOpenDoor = null;
    target.statusView = null;
    target.logo = null;
    target.cv = null;
    target.btnShare = null;
  }
}
