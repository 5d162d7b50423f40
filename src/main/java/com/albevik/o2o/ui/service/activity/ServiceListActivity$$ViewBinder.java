/*
 * Binds a ServiceListActivity's six view fields to views in its layout and clears them again. bind
 * looks each id up in the given source through the finder and casts the result into the matching
 * field. It also puts a click listener on the back button that calls the target's onClick. The
 * fields are usable only after bind has run, and unbind sets all six back to null.
 */
package com.albevik.o2o.ui.service.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlelia.sview.StatusView;

import com.albevik.o2o.R;

public class ServiceListActivity$$ViewBinder<T extends ServiceListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method because it appears in the error
    // ButterKnife raises when this required id is absent.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.<RelativeLayout>castView(view, R.id.btn_back, "field 'btnBack'");
    // The listener goes on the found view itself; the DebouncingOnClickListener drops a click that
    // follows another too quickly, so finish is not called twice from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick();
      }
    });
    // The field is called title2 but is bound to the view with id title.
    view = finder.findRequiredView(source, R.id.title, "field 'title2'");
    target.title2 = finder.<TextView>castView(view, R.id.title, "field 'title2'");
    view = finder.findRequiredView(source, R.id.btn_right_txt, "field 'btnRightTxt'");
    target.btnRightTxt = finder.<TextView>castView(view, R.id.btn_right_txt, "field 'btnRightTxt'");
    view = finder.findRequiredView(source, R.id.btn_right, "field 'btnRight'");
    target.btnRight = finder.<RelativeLayout>castView(view, R.id.btn_right, "field 'btnRight'");
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = finder.<RecyclerView>castView(view, R.id.rv, "field 'rv'");
    view = finder.findRequiredView(source, R.id.status_view, "field 'statusView'");
    target.statusView = finder.<StatusView>castView(view, R.id.status_view, "field 'statusView'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here; the click listener set in bind stays on the back button
    // view.
    target.btnBack = null;
    target.title2 = null;
    target.btnRightTxt = null;
    target.btnRight = null;
    target.rv = null;
    target.statusView = null;
  }
}
