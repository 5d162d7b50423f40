/*
 * Binds the views of MainActivity's layout to its fields by resource id and wires their clicks.
 * bind looks up each id, casts it into the matching field, and gives each clickable view a
 * DebouncingOnClickListener that forwards to target.onClick. The tabs, drawer buttons and profile
 * image therefore share one dispatcher keyed on view id. unbind nulls the same fields afterwards.
 * bind needs the layout already inflated in source, since every lookup is required.
 */
package com.albevik.o2o.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.albevik.o2o.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object searched for views and is passed to every findRequiredView call; each
   * description string only appears in the error raised when its id cannot be found.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when R.id.frag_content is absent, and castView casts to the field's
    // declared type, so a layout whose view type no longer matches the field fails here rather
    // than later.
    view = finder.findRequiredView(source, R.id.frag_content, "field 'fragContent'");
    target.fragContent = finder.castView(view, R.id.frag_content, "field 'fragContent'");
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
    view = finder.findRequiredView(source, R.id.btn_gift, "field 'btnGift' and method 'onClick'");
    target.btnGift = finder.castView(view, R.id.btn_gift, "field 'btnGift'");
    // DebouncingOnClickListener drops clicks that arrive before the main thread has handled the
    // previous one, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_balance, "field 'btnBalance' and method 'onClick'");
    target.btnBalance = finder.castView(view, R.id.btn_balance, "field 'btnBalance'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_address, "field 'userAddress' and method 'onClick'");
    target.userAddress = finder.castView(view, R.id.user_address, "field 'userAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_call, "field 'btnCall' and method 'onClick'");
    target.btnCall = finder.castView(view, R.id.btn_call, "field 'btnCall'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // left gets no listener, because only views named in the activity's @OnClick list are wired
    // for clicks.
    view = finder.findRequiredView(source, R.id.left, "field 'left'");
    target.left = finder.castView(view, R.id.left, "field 'left'");
    view = finder.findRequiredView(source, R.id.img_service, "field 'imgService'");
    target.imgService = finder.castView(view, R.id.img_service, "field 'imgService'");
    view = finder.findRequiredView(source, R.id.text_service, "field 'textService'");
    target.textService = finder.castView(view, R.id.text_service, "field 'textService'");
    // Each tab container is clickable, while the icon and label inside it are only bound as fields
    // so that changeNavTab can swap their image and color.
    view = finder.findRequiredView(source, R.id.service_view, "field 'serviceView' and method 'onClick'");
    target.serviceView = finder.castView(view, R.id.service_view, "field 'serviceView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_find, "field 'imgFind'");
    target.imgFind = finder.castView(view, R.id.img_find, "field 'imgFind'");
    view = finder.findRequiredView(source, R.id.text_find, "field 'textFind'");
    target.textFind = finder.castView(view, R.id.text_find, "field 'textFind'");
    view = finder.findRequiredView(source, R.id.find_view, "field 'findView' and method 'onClick'");
    target.findView = finder.castView(view, R.id.find_view, "field 'findView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_shop, "field 'imgShop'");
    target.imgShop = finder.castView(view, R.id.img_shop, "field 'imgShop'");
    view = finder.findRequiredView(source, R.id.text_shop, "field 'textShop'");
    target.textShop = finder.castView(view, R.id.text_shop, "field 'textShop'");
    view = finder.findRequiredView(source, R.id.shop_view, "field 'shopView' and method 'onClick'");
    target.shopView = finder.castView(view, R.id.shop_view, "field 'shopView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_mine, "field 'imgMine'");
    target.imgMine = finder.castView(view, R.id.img_mine, "field 'imgMine'");
    view = finder.findRequiredView(source, R.id.text_mine, "field 'textMine'");
    target.textMine = finder.castView(view, R.id.text_mine, "field 'textMine'");
    view = finder.findRequiredView(source, R.id.mine_view, "field 'mineView' and method 'onClick'");
    target.mineView = finder.castView(view, R.id.mine_view, "field 'mineView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_lease, "field 'imgLease'");
    target.imgLease = finder.castView(view, R.id.img_lease, "field 'imgLease'");
    view = finder.findRequiredView(source, R.id.text_lease, "field 'textLease'");
    target.textLease = finder.castView(view, R.id.text_lease, "field 'textLease'");
    view = finder.findRequiredView(source, R.id.lease_view, "field 'leaseView' and method 'onClick'");
    target.leaseView = finder.castView(view, R.id.lease_view, "field 'leaseView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // profile_image is looked up only to attach its click listener; no field holds it, which is
    // why unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.profile_image, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears every field that bind set, so the activity holds no view references afterwards; the
   * click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.fragContent = null;
    target.drawerLayout = null;
    target.btnGift = null;
    target.btnBalance = null;
    target.userAddress = null;
    target.btnCall = null;
    target.left = null;
    target.imgService = null;
    target.textService = null;
    target.serviceView = null;
    target.imgFind = null;
    target.textFind = null;
    target.findView = null;
    target.imgShop = null;
    target.textShop = null;
    target.shopView = null;
    target.imgMine = null;
    target.textMine = null;
    target.mineView = null;
    target.imgLease = null;
    target.textLease = null;
    target.leaseView = null;
  }
}
