/*
 * Connects LoginActivity's layout views to its fields when bind runs and clears them again in
 * unbind. The three buttons are looked up by id, cast and stored, then each gets a click listener
 * that forwards to the target's single onClick, which tells them apart by view id. The two text
 * fields are only stored. Every id goes through findRequiredView, so a layout missing one fails
 * during bind rather than leaving a null field.
 */
package com.albevik.o2o.ui.user.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.albevik.o2o.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_rmb, "field 'btnRmb' and method 'onClick'");
    target.btnRmb = finder.castView(view, R.id.btn_rmb, "field 'btnRmb'");
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap reaches
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_reg, "field 'btnReg' and method 'onClick'");
    target.btnReg = finder.castView(view, R.id.btn_reg, "field 'btnReg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'etPwd'");
    target.etPwd = finder.castView(view, R.id.et_pwd, "field 'etPwd'");
  }

  /**
   * Nulling the fields drops the activity's references to its views; the target must not use them
   * until bind runs again.
   */
  @Override public void unbind(T target) {
    target.btnRmb = null;
    target.btnLogin = null;
    target.btnReg = null;
    target.etPhone = null;
    target.etPwd = null;
  }
}
