/*
 * Binds FindFragment's tab layout, view pager, seat container and activity-tab button to views
 * looked up by id in the source. Each lookup fails through the finder if the view is missing or
 * has another type.
 */
package com.albevik.o2o.ui.main.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.albevik.o2o.R;

public class FindFragment$$ViewBinder<T extends FindFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tablayout, "field 'tablayout'");
    target.tablayout = finder.<TabLayout>castView(view, R.id.tablayout, "field 'tablayout'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.<ViewPager>castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.seat, "field 'seat'");
    target.seat = finder.<LinearLayout>castView(view, R.id.seat, "field 'seat'");
    view = finder.findRequiredView(source, R.id.btn_act_tab, "field 'btnActTab'");
    target.btnActTab = finder.<RelativeLayout>castView(view, R.id.btn_act_tab, "field 'btnActTab'");
  }

  /**
   * Nulls all four fields so the fragment stops referencing the old view tree; FindFragment
   * reaches this through ButterKnife.unbind in onDestroyView.
   */
  @Override
  public void unbind(T target) {
    target.tablayout = null;
    target.viewpager = null;
    target.seat = null;
    target.btnActTab = null;
  }
}
