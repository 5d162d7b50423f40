/*
 * Connects a PostDetailActivity's header views and web container to their layout ids. It also
 * routes clicks on the back button and the comment button to the activity's onClick. Every lookup
 * is required, so bind fails if the layout lacks any of these ids. Clicks go through
 * DebouncingOnClickListener, which drops extra clicks that arrive in quick succession. unbind
 * clears the five view fields but leaves the listeners on the views.
 */
package com.albevik.o2o.ui.finded.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.albevik.o2o.R;

public class PostDetailActivity$$ViewBinder<T extends PostDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A single lookup serves both the field and the click listener, which is why the description
    // names both.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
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
    // The comment button only gets a listener and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_comment_post, "method 'onClick'");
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
    target.btnRight = null;
    target.webContent = null;
  }
}
