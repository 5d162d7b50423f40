/*
 * Connects an AllSQActivity to its layout. bind looks up six required views by resource id, casts
 * each into the matching field of the target and makes the back button call onClick. unbind clears
 * those same fields so the activity no longer holds the views. The string passed with each id is
 * only the description used in the lookup or cast failure message.
 */
package com.albevik.o2o.ui.user.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlelia.sview.StatusView;

import com.albevik.o2o.R;

public class AllSQActivity$$ViewBinder<T extends AllSQActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null, so a layout missing any of these ids
    // breaks bind at the first missing one.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // The debouncing listener drops repeated taps in quick succession, so a double tap runs
    // onClick, and so finish, once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.btn_right_txt, "field 'btnRightTxt'");
    target.btnRightTxt = finder.castView(view, R.id.btn_right_txt, "field 'btnRightTxt'");
    view = finder.findRequiredView(source, R.id.btn_right, "field 'btnRight'");
    target.btnRight = finder.castView(view, R.id.btn_right, "field 'btnRight'");
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv, "field 'rv'");
    view = finder.findRequiredView(source, R.id.status_view, "field 'statusView'");
    target.statusView = finder.castView(view, R.id.status_view, "field 'statusView'");
  }

  @Override
  public void unbind(T target) {
    target.btnBack = null;
    target.title = null;
    target.btnRightTxt = null;
    target.btnRight = null;
    target.rv = null;
    target.statusView = null;
  }
}
