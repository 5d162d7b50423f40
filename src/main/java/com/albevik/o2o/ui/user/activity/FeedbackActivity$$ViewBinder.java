/*
 * Attaches FeedbackActivity's seven annotated fields to views in its layout and routes two buttons
 * to the screen's click handler. bind finds each id in source through the finder, casts the view
 * to the field's type and assigns it to target. unbind sets all seven fields to null, so a field
 * read after unbind is null.
 */
package com.albevik.o2o.ui.user.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.albevik.o2o.R;

public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // Back and submit share target.onClick(View), which tells them apart by the clicked view's id.
    // The debouncing listener ignores a click that comes too soon after another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.btn_right_txt, "field 'btnRightTxt'");
    target.btnRightTxt = finder.castView(view, R.id.btn_right_txt, "field 'btnRightTxt'");
    view = finder.findRequiredView(source, R.id.btn_share, "field 'btnShare'");
    target.btnShare = finder.castView(view, R.id.btn_share, "field 'btnShare'");
    view = finder.findRequiredView(source, R.id.btn_right, "field 'btnRight'");
    target.btnRight = finder.castView(view, R.id.btn_right, "field 'btnRight'");
    view = finder.findRequiredView(source, R.id.et_feed, "field 'etFeed'");
    target.etFeed = finder.castView(view, R.id.et_feed, "field 'etFeed'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
    // Same handler as the back button, passed the submit view so that its id selects the submit
    // branch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.btnBack = null;
    target.title = null;
    target.btnRightTxt = null;
    target.btnShare = null;
    target.btnRight = null;
    target.etFeed = null;
    target.btnSubmit = null;
  }
}
