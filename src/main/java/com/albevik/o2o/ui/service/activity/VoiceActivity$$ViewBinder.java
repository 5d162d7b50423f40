/*
 * Binds a VoiceActivity's views from its layout. bind looks up each required view by resource id
 * and casts it into the matching activity field. For voice2, btn_rm_voice, btn_voice, img1 to img4
 * and btn_loc it also attaches a debouncing click listener, and each of those listeners forwards
 * to the activity's one onClick(View). unbind clears the same view fields but leaves the listeners
 * on the views. The activity reads these fields directly, so bind has to have run before any of
 * them is used.
 */
package com.albevik.o2o.ui.service.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.albevik.o2o.R;

/**
 * Because the type is T extends VoiceActivity, this binder writes straight into the
 * package-visible fields of VoiceActivity or any subclass of it.
 */
public class VoiceActivity$$ViewBinder<T extends VoiceActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails at bind time when an id is absent from source, and castView fails when
   * the view has the wrong type. The quoted string names the field or method so that the error
   * points at the right binding.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.voicLine, "field 'voicLine'");
    target.voicLine = finder.castView(view, R.id.voicLine, "field 'voicLine'");
    view = finder.findRequiredView(source, R.id.ripple, "field 'ripple'");
    target.ripple = finder.castView(view, R.id.ripple, "field 'ripple'");
    view = finder.findRequiredView(source, R.id.voice, "field 'voice'");
    target.voice = finder.castView(view, R.id.voice, "field 'voice'");
    view = finder.findRequiredView(source, R.id.tip_view, "field 'tipView'");
    target.tipView = view;
    view = finder.findRequiredView(source, R.id.voice2, "field 'voice2' and method 'onClick'");
    target.voice2 = finder.castView(view, R.id.voice2, "field 'voice2'");
    // The debouncing listener ignores further clicks until the main thread resets it, so a quick
    // double tap calls onClick once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.op_view, "field 'opView'");
    target.opView = view;
    view = finder.findRequiredView(source, R.id.btn_rm_voice, "field 'btnRmVoice' and method 'onClick'");
    target.btnRmVoice = finder.castView(view, R.id.btn_rm_voice, "field 'btnRmVoice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_voice, "field 'btnVoice' and method 'onClick'");
    target.btnVoice = finder.castView(view, R.id.btn_voice, "field 'btnVoice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img1, "field 'img1' and method 'onClick'");
    target.img1 = finder.castView(view, R.id.img1, "field 'img1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img2, "field 'img2' and method 'onClick'");
    target.img2 = finder.castView(view, R.id.img2, "field 'img2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img3, "field 'img3' and method 'onClick'");
    target.img3 = finder.castView(view, R.id.img3, "field 'img3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img4, "field 'img4' and method 'onClick'");
    target.img4 = finder.castView(view, R.id.img4, "field 'img4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_address, "field 'txtAddress'");
    target.txtAddress = finder.castView(view, R.id.txt_address, "field 'txtAddress'");
    view = finder.findRequiredView(source, R.id.ic_user_header, "field 'icUserHeader'");
    target.icUserHeader = finder.castView(view, R.id.ic_user_header, "field 'icUserHeader'");
    view = finder.findRequiredView(source, R.id.tip_title, "field 'tipTitle'");
    target.tipTitle = finder.castView(view, R.id.tip_title, "field 'tipTitle'");
    view = finder.findRequiredView(source, R.id.tip_sample, "field 'tipSample'");
    target.tipSample = finder.castView(view, R.id.tip_sample, "field 'tipSample'");
    // btn_loc has no field and only gets a listener, which is why unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.btn_loc, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are dropped; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.voicLine = null;
    target.ripple = null;
    target.voice = null;
    target.tipView = null;
    target.voice2 = null;
    target.opView = null;
    target.btnRmVoice = null;
    target.btnVoice = null;
    target.img1 = null;
    target.img2 = null;
    target.img3 = null;
    target.img4 = null;
    target.txtAddress = null;
    target.icUserHeader = null;
    target.tipTitle = null;
    target.tipSample = null;
  }
}
