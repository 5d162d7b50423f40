/*
 * Binds LeaseFragment's tab layout, view pager and seat container to views found by id in the
 * source. The finder fails when a view is absent or of another type, and unbind sets all three
 * fields back to null.
 */
package com.albevik.o2o.ui.main.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.albevik.o2o.R;

public class LeaseFragment$$ViewBinder<T extends LeaseFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tablayout, "field 'tablayout'");
    target.tablayout = finder.<TabLayout>castView(view, R.id.tablayout, "field 'tablayout'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.<ViewPager>castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.seat, "field 'seat'");
    target.seat = finder.<LinearLayout>castView(view, R.id.seat, "field 'seat'");
  }

  /**
   * LeaseFragment triggers this from onDestroyView.
   */
  @Override
  public void unbind(T target) {
    target.tablayout = null;
    target.viewpager = null;
    target.seat = null;
  }
}
