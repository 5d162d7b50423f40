/*
 * Wires StartPagerNextActivity's banner and go-button fields to views found by id in the given
 * source. The finder fails if either view is absent or has the wrong type, and unbind clears both
 * fields again.
 */
package com.albevik.o2o.ui.main.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.albevik.o2o.R;
import com.youth.banner.Banner;

public class StartPagerNextActivity$$ViewBinder<T extends StartPagerNextActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.banner, "field 'banner'");
    target.banner = finder.<Banner>castView(view, R.id.banner, "field 'banner'");
    view = finder.findRequiredView(source, R.id.btn_go, "field 'btnGo'");
    target.btnGo = finder.<Button>castView(view, R.id.btn_go, "field 'btnGo'");
  }

  @Override
  public void unbind(T target) {
    target.banner = null;
    target.btnGo = null;
  }
}
