/*
 * Wires the order detail screen's views into an OrderDetailActivity instance and clears them
 * again. bind looks up each required view by id in source, casts it to the field's declared type
 * and stores it on target, and it gives the back and customer service views a click listener that
 * forwards to target.onClick. unbind nulls the same twenty fields, so it belongs after bind, and
 * any later use of those fields on target sees null.
 */
package com.albevik.o2o.ui.order.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.albevik.o2o.R;

/**
 * The type parameter lets one binder fill the package-visible fields of OrderDetailActivity or any
 * subclass of it.
 */
public class OrderDetailActivity$$ViewBinder<T extends OrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, with the description string
    // naming the field and method. A layout missing any of these ids therefore stops binding at
    // that view and leaves every later field unset.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // DebouncingOnClickListener drops further clicks until the main thread has handled the first
    // one, so a rapid double tap reaches target.onClick only once.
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
    view = finder.findRequiredView(source, R.id.order_status, "field 'orderStatus'");
    target.orderStatus = finder.castView(view, R.id.order_status, "field 'orderStatus'");
    view = finder.findRequiredView(source, R.id.order_no, "field 'orderNo'");
    target.orderNo = finder.castView(view, R.id.order_no, "field 'orderNo'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    // One view backs both the btnCustomerService field and onClick dispatch, and onClick tells it
    // apart from the back button by its id.
    view = finder.findRequiredView(source, R.id.btn_customer_service, "field 'btnCustomerService' and method 'onClick'");
    target.btnCustomerService = finder.castView(view, R.id.btn_customer_service, "field 'btnCustomerService'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ic_local, "field 'icLocal'");
    target.icLocal = finder.castView(view, R.id.ic_local, "field 'icLocal'");
    view = finder.findRequiredView(source, R.id.receipt_info, "field 'receiptInfo'");
    target.receiptInfo = finder.castView(view, R.id.receipt_info, "field 'receiptInfo'");
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = finder.castView(view, R.id.address, "field 'address'");
    view = finder.findRequiredView(source, R.id.commodity_price, "field 'commodityPrice'");
    target.commodityPrice = finder.castView(view, R.id.commodity_price, "field 'commodityPrice'");
    view = finder.findRequiredView(source, R.id.freight, "field 'freight'");
    target.freight = finder.castView(view, R.id.freight, "field 'freight'");
    view = finder.findRequiredView(source, R.id.discount, "field 'discount'");
    target.discount = finder.castView(view, R.id.discount, "field 'discount'");
    view = finder.findRequiredView(source, R.id.total, "field 'total'");
    target.total = finder.castView(view, R.id.total, "field 'total'");
    view = finder.findRequiredView(source, R.id.goods_list, "field 'goodsList'");
    target.goodsList = finder.castView(view, R.id.goods_list, "field 'goodsList'");
    // btnPay, repeatBuy and btnCancel get no listener here because the activity assigns their
    // click handlers in code while it builds the screen.
    view = finder.findRequiredView(source, R.id.btn_pay, "field 'btnPay'");
    target.btnPay = finder.castView(view, R.id.btn_pay, "field 'btnPay'");
    view = finder.findRequiredView(source, R.id.repeat_buy, "field 'repeatBuy'");
    target.repeatBuy = finder.castView(view, R.id.repeat_buy, "field 'repeatBuy'");
    view = finder.findRequiredView(source, R.id.btn_evaluate, "field 'btnEvaluate'");
    target.btnEvaluate = finder.castView(view, R.id.btn_evaluate, "field 'btnEvaluate'");
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel'");
    target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
  }

  @Override
  public void unbind(T target) {
    target.btnBack = null;
    target.title = null;
    target.btnRightTxt = null;
    target.btnRight = null;
    target.orderStatus = null;
    target.orderNo = null;
    target.time = null;
    target.btnCustomerService = null;
    target.icLocal = null;
    target.receiptInfo = null;
    target.address = null;
    target.commodityPrice = null;
    target.freight = null;
    target.discount = null;
    target.total = null;
    target.goodsList = null;
    target.btnPay = null;
    target.repeatBuy = null;
    target.btnEvaluate = null;
    target.btnCancel = null;
  }
}
