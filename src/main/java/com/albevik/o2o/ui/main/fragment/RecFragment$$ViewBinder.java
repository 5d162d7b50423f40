/*
 * Binds RecFragment's seat, gallery and indicator fields to views found by id in the given source,
 * and clears the same three fields on unbind so the fragment holds no view references once its
 * view is gone.
 */
package com.albevik.o2o.ui.main.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.albevik.o2o.R;

public class RecFragment$$ViewBinder<T extends RecFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, so the layout must contain all three views.
    view = finder.findRequiredView(source, R.id.seat, "field 'seat'");
    target.seat = finder.castView(view, R.id.seat, "field 'seat'");
    view = finder.findRequiredView(source, R.id.gallery, "field 'gallery'");
    target.gallery = finder.castView(view, R.id.gallery, "field 'gallery'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
  }

  @Override
  public void unbind(T target) {
    target.seat = null;
    target.gallery = null;
    target.indicator = null;
  }
}
