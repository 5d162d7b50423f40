/*
 * Attaches the online-pay screen's views to its activity and detaches them again. bind looks up
 * each view by id in the source, casts it to the type of the matching field and stores it on the
 * target. Five of the views (back, WeChat, Alipay, wallet and pay) also get a click listener that
 * forwards to the activity's single onClick handler. unbind sets every bound field back to null,
 * so call it only after bind and before the activity is gone.
 */
package com.albevik.o2o.ui.order.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.albevik.o2o.R;

public class OnlinePayActivity$$ViewBinder<T extends OnlinePayActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that quotes the description string if the id is missing
    // from the layout, so every one of these ids must exist in the inflated layout.
    view = (View) finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled, so a fast double tap on a button reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views bound without a listener, such as this title, are only written to by the activity and
    // never receive clicks here.
    view = (View) finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = (View) finder.findRequiredView(source, R.id.btn_right_txt, "field 'btnRightTxt'");
    target.btnRightTxt = finder.castView(view, R.id.btn_right_txt, "field 'btnRightTxt'");
    view = (View) finder.findRequiredView(source, R.id.btn_right, "field 'btnRight'");
    target.btnRight = finder.castView(view, R.id.btn_right, "field 'btnRight'");
    view = (View) finder.findRequiredView(source, R.id.money, "field 'money'");
    target.money = finder.castView(view, R.id.money, "field 'money'");
    view = (View) finder.findRequiredView(source, R.id.yf, "field 'yf'");
    target.yf = finder.castView(view, R.id.yf, "field 'yf'");
    view = (View) finder.findRequiredView(source, R.id.ic_wx, "field 'icWx'");
    target.icWx = finder.castView(view, R.id.ic_wx, "field 'icWx'");
    view = (View) finder.findRequiredView(source, R.id.btn_wx, "field 'btnWx' and method 'onClick'");
    target.btnWx = finder.castView(view, R.id.btn_wx, "field 'btnWx'");
    // Each of the three payment-option rows forwards to the same onClick, which tells them apart
    // by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ic_ali, "field 'icAli'");
    target.icAli = finder.castView(view, R.id.ic_ali, "field 'icAli'");
    view = (View) finder.findRequiredView(source, R.id.btn_ali, "field 'btnAli' and method 'onClick'");
    target.btnAli = finder.castView(view, R.id.btn_ali, "field 'btnAli'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ic_ye, "field 'icYe'");
    target.icYe = finder.castView(view, R.id.ic_ye, "field 'icYe'");
    view = (View) finder.findRequiredView(source, R.id.btn_qb, "field 'btnQb' and method 'onClick'");
    target.btnQb = finder.castView(view, R.id.btn_qb, "field 'btnQb'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The pay button also goes through onClick, which starts the server call, so debouncing here
    // keeps one tap from sending two payment requests.
    view = (View) finder.findRequiredView(source, R.id.btn_pay, "field 'btnPay' and method 'onClick'");
    target.btnPay = finder.castView(view, R.id.btn_pay, "field 'btnPay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.title2, "field 'title2'");
    target.title2 = finder.castView(view, R.id.title2, "field 'title2'");
  }

  @Override
  public void unbind(T target) {
    target.btnBack = null;
    target.title = null;
    target.btnRightTxt = null;
    target.btnRight = null;
    target.money = null;
    target.yf = null;
    target.icWx = null;
    target.btnWx = null;
    target.icAli = null;
    target.btnAli = null;
    target.icYe = null;
    target.btnQb = null;
    target.btnPay = null;
    target.title2 = null;
  }
}
