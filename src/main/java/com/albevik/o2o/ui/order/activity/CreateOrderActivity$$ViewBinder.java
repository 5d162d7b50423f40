/*
 * Binds CreateOrderActivity's layout to its fields. bind looks up each view by id in source and
 * stores it in the matching field of target. For the nine clickable ids it also attaches a
 * debounced listener that forwards the click to target.onClick, which chooses the action by the
 * view's id, so every listener here can share the same forwarding body. unbind only clears the
 * field references that bind set and does not touch the views themselves.
 */
package com.albevik.o2o.ui.order.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.albevik.o2o.R;

/**
 * T is bounded by CreateOrderActivity so that writes such as target.btnBack compile against that
 * class's package-private fields, which this binder can reach only because it sits in the same
 * package.
 */
public class CreateOrderActivity$$ViewBinder<T extends com.albevik.o2o.ui.order.activity.CreateOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener must be attached right after its own
    // lookup; if it came after view was reassigned to the next id, it would land on the wrong
    // view.
    View view;
    // findRequiredView fails with an exception whose message uses this description when source has
    // no view with this id, so a layout missing any one of these ids fails here at bind time
    // rather than later through a null field.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    // castView returns the view typed as the receiving field, here a RelativeLayout, so a layout
    // that uses a different widget class for this id fails at bind time with the field named in
    // the description.
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // DebouncingOnClickListener calls doClick for a click and then ignores further clicks until a
    // re-enable step it posts to the main thread has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view; onClick switches on its id, and for btn_back that finishes the
        // activity.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.btn_right_txt, "field 'btnRightTxt'");
    target.btnRightTxt = finder.castView(view, R.id.btn_right_txt, "field 'btnRightTxt'");
    view = finder.findRequiredView(source, R.id.btn_right, "field 'btnRight'");
    target.btnRight = finder.castView(view, R.id.btn_right, "field 'btnRight'");
    view = finder.findRequiredView(source, R.id.service_time, "field 'serviceTime'");
    target.serviceTime = finder.castView(view, R.id.service_time, "field 'serviceTime'");
    view = finder.findRequiredView(source, R.id.edit_servic_time, "field 'editServicTime'");
    target.editServicTime = finder.castView(view, R.id.edit_servic_time, "field 'editServicTime'");
    // The time, address and duration rows are each clickable as a whole; onClick opens the date
    // picker, the address screen or the duration picker for them.
    view = finder.findRequiredView(source, R.id.service_time_layout, "field 'serviceTimeLayout' and method 'onClick'");
    target.serviceTimeLayout = finder.castView(view, R.id.service_time_layout, "field 'serviceTimeLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.service_address, "field 'serviceAddress'");
    target.serviceAddress = finder.castView(view, R.id.service_address, "field 'serviceAddress'");
    view = finder.findRequiredView(source, R.id.edit_servic_address, "field 'editServicAddress'");
    target.editServicAddress = finder.castView(view, R.id.edit_servic_address, "field 'editServicAddress'");
    view = finder.findRequiredView(source, R.id.service_address_layout, "field 'serviceAddressLayout' and method 'onClick'");
    target.serviceAddressLayout = finder.castView(view, R.id.service_address_layout, "field 'serviceAddressLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.service_longtime, "field 'serviceLongtime'");
    target.serviceLongtime = finder.castView(view, R.id.service_longtime, "field 'serviceLongtime'");
    view = finder.findRequiredView(source, R.id.edit_servic_longtime, "field 'editServicLongtime'");
    target.editServicLongtime = finder.castView(view, R.id.edit_servic_longtime, "field 'editServicLongtime'");
    view = finder.findRequiredView(source, R.id.service_longtime_layout, "field 'serviceLongtimeLayout' and method 'onClick'");
    target.serviceLongtimeLayout = finder.castView(view, R.id.service_longtime_layout, "field 'serviceLongtimeLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.buy_num, "field 'buyNum'");
    target.buyNum = finder.castView(view, R.id.buy_num, "field 'buyNum'");
    // reduction and add are both stored and wired; onClick decrements the number text (never below
    // 1) or increments it, and then recomputes the total.
    view = finder.findRequiredView(source, R.id.reduction, "field 'reduction' and method 'onClick'");
    target.reduction = finder.castView(view, R.id.reduction, "field 'reduction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.number, "field 'number'");
    target.number = finder.castView(view, R.id.number, "field 'number'");
    view = finder.findRequiredView(source, R.id.add, "field 'add' and method 'onClick'");
    target.add = finder.castView(view, R.id.add, "field 'add'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.number_layout, "field 'numberLayout'");
    target.numberLayout = finder.castView(view, R.id.number_layout, "field 'numberLayout'");
    view = finder.findRequiredView(source, R.id.note, "field 'note'");
    target.note = finder.castView(view, R.id.note, "field 'note'");
    view = finder.findRequiredView(source, R.id.edit_note, "field 'editNote'");
    target.editNote = finder.castView(view, R.id.edit_note, "field 'editNote'");
    view = finder.findRequiredView(source, R.id.note_layout, "field 'noteLayout'");
    target.noteLayout = finder.castView(view, R.id.note_layout, "field 'noteLayout'");
    view = finder.findRequiredView(source, R.id.coupon_title, "field 'couponTitle'");
    target.couponTitle = finder.castView(view, R.id.coupon_title, "field 'couponTitle'");
    view = finder.findRequiredView(source, R.id.coupon_cancel, "field 'couponCancel'");
    target.couponCancel = finder.castView(view, R.id.coupon_cancel, "field 'couponCancel'");
    // removeCoupon opens a confirmation dialog; the clicked view itself is handed on so that
    // confirming can hide this same layout.
    view = finder.findRequiredView(source, R.id.remove_coupon, "field 'removeCoupon' and method 'onClick'");
    target.removeCoupon = finder.castView(view, R.id.remove_coupon, "field 'removeCoupon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.icon_next, "field 'iconNext'");
    target.iconNext = finder.castView(view, R.id.icon_next, "field 'iconNext'");
    // c2 is stored and clickable; onClick starts CouponActivity with the list of allowed coupon
    // types.
    view = finder.findRequiredView(source, R.id.c2, "field 'c2' and method 'onClick'");
    target.c2 = finder.castView(view, R.id.c2, "field 'c2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.coupon_txt, "field 'couponTxt'");
    target.couponTxt = finder.castView(view, R.id.coupon_txt, "field 'couponTxt'");
    view = finder.findRequiredView(source, R.id.radio_layout, "field 'radioLayout'");
    target.radioLayout = finder.castView(view, R.id.radio_layout, "field 'radioLayout'");
    view = finder.findRequiredView(source, R.id.radio_content, "field 'radioContent'");
    target.radioContent = finder.castView(view, R.id.radio_content, "field 'radioContent'");
    view = finder.findRequiredView(source, R.id.product_list, "field 'productList'");
    target.productList = finder.castView(view, R.id.product_list, "field 'productList'");
    view = finder.findRequiredView(source, R.id.service_info_layout, "field 'serviceInfoLayout'");
    target.serviceInfoLayout = finder.castView(view, R.id.service_info_layout, "field 'serviceInfoLayout'");
    view = finder.findRequiredView(source, R.id.money_amount, "field 'moneyAmount'");
    target.moneyAmount = finder.castView(view, R.id.money_amount, "field 'moneyAmount'");
    view = finder.findRequiredView(source, R.id.money_discount, "field 'moneyDiscount'");
    target.moneyDiscount = finder.castView(view, R.id.money_discount, "field 'moneyDiscount'");
    view = finder.findRequiredView(source, R.id.money_pancel, "field 'moneyPancel'");
    target.moneyPancel = finder.castView(view, R.id.money_pancel, "field 'moneyPancel'");
    // btn_create gets a listener but no field, which is why unbind has nothing to clear for it;
    // its click reaches submitForm through onClick.
    view = finder.findRequiredView(source, R.id.btn_create, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls the 34 view fields set in bind so the activity holds no view references afterwards; the
   * views and the listeners attached to them are left as they are.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.title = null;
    target.btnRightTxt = null;
    target.btnRight = null;
    target.serviceTime = null;
    target.editServicTime = null;
    target.serviceTimeLayout = null;
    target.serviceAddress = null;
    target.editServicAddress = null;
    target.serviceAddressLayout = null;
    target.serviceLongtime = null;
    target.editServicLongtime = null;
    target.serviceLongtimeLayout = null;
    target.buyNum = null;
    target.reduction = null;
    target.number = null;
    target.add = null;
    target.numberLayout = null;
    target.note = null;
    target.editNote = null;
    target.noteLayout = null;
    target.couponTitle = null;
    target.couponCancel = null;
    target.removeCoupon = null;
    target.iconNext = null;
    target.c2 = null;
    target.couponTxt = null;
    target.radioLayout = null;
    target.radioContent = null;
    target.productList = null;
    target.serviceInfoLayout = null;
    target.moneyAmount = null;
    target.moneyDiscount = null;
    target.moneyPancel = null;
  }
}
