/*
 * ButterKnife binder for OpenDoorActivity: bind resolves seven views from the source, casts each
 * into its field on the activity, and attaches a click handler to the back button; unbind nulls
 * those fields again.
 */
package com.albevik.o2o.ui.user.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.albevik.o2o.R;

/**
 * Looks up each view by id, assigns the annotated fields, and routes back clicks to onClick.
 */
public class OpenDoorActivity$$ViewBinder<T extends OpenDoorActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the onClick method, so a missing btn_back in the
    // layout reports both bindings.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap on back reaches
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onClick receives the clicked view itself.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.btn_right_txt, "field 'btnRightTxt'");
    target.btnRightTxt = finder.castView(view, R.id.btn_right_txt, "field 'btnRightTxt'");
    view = finder.findRequiredView(source, R.id.btn_right, "field 'btnRight'");
    target.btnRight = finder.castView(view, R.id.btn_right, "field 'btnRight'");
    view = finder.findRequiredView(source, R.id.btn_share, "field 'btnShare'");
    target.btnShare = finder.castView(view, R.id.btn_share, "field 'btnShare'");
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.status_view, "field 'statusView'");
    target.statusView = finder.castView(view, R.id.status_view, "field 'statusView'");
  }

  @Override
  public void unbind(T target) {
    // Clears the same seven fields that bind set; a new binding needs a line in both methods.
    target.btnBack = null;
    target.title = null;
    target.btnRightTxt = null;
    target.btnRight = null;
    target.btnShare = null;
    target.lv = null;
    target.statusView = null;
  }
}
