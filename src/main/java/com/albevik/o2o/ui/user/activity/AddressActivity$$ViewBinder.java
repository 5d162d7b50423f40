/*
 * Connects AddressActivity's fields to the views in its inflated layout. bind looks up each
 * required view by id, casts it to the type of its field and stores it there. For the back button
 * and the add-address button, it also attaches a click listener that forwards to the activity's
 * single onClick handler. unbind clears the same seven fields, so the activity no longer holds the
 * views.
 */
package com.albevik.o2o.ui.user.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlelia.sview.StatusView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.albevik.o2o.R;

public class AddressActivity$$ViewBinder<T extends AddressActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the description string when the id is missing from the layout,
    // so every bound id must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // The debouncing listener drops rapid repeat clicks, so one tap reaches target.onClick only
    // once.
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
    view = finder.findRequiredView(source, R.id.btn_add_address, "field 'btnAddAddress' and method 'onClick'");
    target.btnAddAddress = finder.castView(view, R.id.btn_add_address, "field 'btnAddAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.status_view, "field 'statusView'");
    target.statusView = finder.castView(view, R.id.status_view, "field 'statusView'");
  }

  @Override
  public void unbind(T target) {
    // Nulling each bound field after unbinding stops the activity from keeping the old view
    // hierarchy alive.
    target.btnBack = null;
    target.title = null;
    target.btnRightTxt = null;
    target.btnRight = null;
    target.btnAddAddress = null;
    target.lv = null;
    target.statusView = null;
  }
}
