/*
 * Binds the preview screen's three views by id, and unbind nulls all three. The field-to-id pairs
 * cross over: rootView comes from btn_preview and imgView from rootView, which matches the
 * activity's Bind annotations.
 */
package com.albevik.o2o.ui.main.activity;

import android.view.View;

import com.albevik.o2o.R;

public class ImagePreview2Activity$$ViewBinder<T extends com.albevik.o2o.ui.main.activity.ImagePreview2Activity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_preview, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.btn_preview, "field 'rootView'");
    view = finder.findRequiredView(source, R.id.imgView, "field 'photoView'");
    target.photoView = finder.castView(view, R.id.imgView, "field 'photoView'");
    view = finder.findRequiredView(source, R.id.rootView, "field 'imgView'");
    target.imgView = finder.castView(view, R.id.rootView, "field 'imgView'");
  }

  @Override public void unbind(T target) {
    target.rootView = null;
    target.photoView = null;
    target.imgView = null;
  }
}
