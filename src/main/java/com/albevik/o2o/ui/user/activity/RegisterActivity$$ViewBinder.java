/*
 * Connects a RegisterActivity to its inflated layout. bind looks up each required view by id and
 * casts it into the matching field, and it routes clicks on the send-code and register buttons to
 * the activity's onClick. unbind clears those same five fields.
 */
package com.albevik.o2o.ui.user.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.albevik.o2o.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is absent from the
        // layout, and castView fails when the view is not the field's type.
        view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
        target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
        view = finder.findRequiredView(source, R.id.et_vf, "field 'etVf'");
        target.etVf = finder.castView(view, R.id.et_vf, "field 'etVf'");
        view = finder.findRequiredView(source, R.id.btn_send_sms, "field 'btnSendSms' and method 'onClick'");
        target.btnSendSms = finder.castView(view, R.id.btn_send_sms, "field 'btnSendSms'");
        // The debouncing listener drops rapid repeat taps, then calls onClick, where the view id
        // chooses the action.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.et_pwd, "field 'etPwd'");
        target.etPwd = finder.castView(view, R.id.et_pwd, "field 'etPwd'");
        view = finder.findRequiredView(source, R.id.btn_reg, "field 'btnReg' and method 'onClick'");
        target.btnReg = finder.castView(view, R.id.btn_reg, "field 'btnReg'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    /**
     * Nulling the fields lets code such as SMSReceiver detect an unbound screen by checking for
     * null.
     */
    @Override public void unbind(T target) {
        target.etPhone = null;
        target.etVf = null;
        target.btnSendSms = null;
        target.etPwd = null;
        target.btnReg = null;
    }
}
