/*
 * ButterKnife binder that attaches LeaseDetailActivity's annotated fields and click handler to the
 * inflated layout. bind looks up each view by id and stores it in the matching target field. For
 * back, share and contact it attaches a DebouncingOnClickListener that forwards to target.onClick;
 * contact gets only the listener and has no field. unbind clears the six fields so the activity no
 * longer references those views, but leaves the listeners in place.
 */
package com.albevik.o2o.ui.lease.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.albevik.o2o.R;

public class LeaseDetailActivity$$ViewBinder<T extends LeaseDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from the layout; the quoted string names the
    // field and method for that error message.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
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
    view = finder.findRequiredView(source, R.id.web_content, "field 'webContent'");
    target.webContent = finder.castView(view, R.id.web_content, "field 'webContent'");
    view = finder.findRequiredView(source, R.id.btn_share, "field 'btnShare' and method 'onClick'");
    target.btnShare = finder.castView(view, R.id.btn_share, "field 'btnShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The contact button has no bound field, so only its click listener is attached.
    view = finder.findRequiredView(source, R.id.btn_contact, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.btnBack = null;
    target.title = null;
    target.btnRightTxt = null;
    target.btnRight = null;
    target.webContent = null;
    target.btnShare = null;
  }
}
