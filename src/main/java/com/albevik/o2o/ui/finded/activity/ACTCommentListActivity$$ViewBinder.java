/*
 * Wires ACTCommentListActivity's layout into its fields: bind looks up each required view by id,
 * casts it into the matching field, and hooks the back and post buttons to the activity's single
 * onClick; unbind nulls those fields again.
 */
package com.albevik.o2o.ui.finded.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.albevik.o2o.R;

public class ACTCommentListActivity$$ViewBinder<T extends ACTCommentListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the layout, so every bound view must
    // exist in it.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // The debouncing listener drops a click arriving right after another, so a quick double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.btn_right_txt, "field 'btnRightTxt'");
    target.btnRightTxt = finder.castView(view, R.id.btn_right_txt, "field 'btnRightTxt'");
    view = finder.findRequiredView(source, R.id.btn_right, "field 'btnRight'");
    target.btnRight = finder.castView(view, R.id.btn_right, "field 'btnRight'");
    view = finder.findRequiredView(source, R.id.btn_comment_post, "field 'btnCommentPost' and method 'onClick'");
    target.btnCommentPost = finder.castView(view, R.id.btn_comment_post, "field 'btnCommentPost'");
    // Shares onClick with the back button; onClick tells the two apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.status_view, "field 'statusView'");
    target.statusView = finder.castView(view, R.id.status_view, "field 'statusView'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners set in bind stay on the views.
    target.btnBack = null;
    target.title = null;
    target.btnRightTxt = null;
    target.btnRight = null;
    target.btnCommentPost = null;
    target.lv = null;
    target.statusView = null;
  }
}
