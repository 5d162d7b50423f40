/*
 * Binds the three guide images of a NoviceBootActivity to their layout views and releases them
 * again. bind looks up each required view by id in source, casts it and stores it in the matching
 * field. unbind nulls those same three fields.
 */
package com.albevik.o2o.ui.finded.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.albevik.o2o.R;

public class NoviceBootActivity$$ViewBinder<T extends NoviceBootActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description is only used in the error raised when the layout lacks this id.
    view = finder.findRequiredView(source, R.id.b_3, "field 'b3'");
    target.thirdGuideImage = finder.castView(view, R.id.b_3, "field 'b3'");
    view = finder.findRequiredView(source, R.id.b_1, "field 'b1'");
    target.firstGuideImage = finder.castView(view, R.id.b_1, "field 'b1'");
    view = finder.findRequiredView(source, R.id.b_2, "field 'b2'");
    target.secondGuideImage = finder.castView(view, R.id.b_2, "field 'b2'");
  }

  @Override public void unbind(T target) {
    target.thirdGuideImage = null;
    target.firstGuideImage = null;
    target.secondGuideImage = null;
  }
}
