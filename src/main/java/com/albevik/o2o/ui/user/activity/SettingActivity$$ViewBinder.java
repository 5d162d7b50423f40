/*
 * Connects a SettingActivity to its layout. bind fetches each required view by id and stores eight
 * of them into the activity's fields. It also attaches a debouncing click listener to eight views,
 * each forwarding to the activity's single onClick, which branches on the view id. title and
 * btnRightTxt get a field but no listener, while btn_logout and btn_about get a listener but no
 * field. unbind clears exactly the eight fields that bind assigned.
 */
package com.albevik.o2o.ui.user.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.albevik.o2o.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * A missing id or a view of the wrong type stops binding with an error built from the quoted
     * description, so every id used here must exist in the inflated layout.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.btn_ida, "field 'btnIda' and method 'onClick'");
        target.btnIda = finder.castView(view, R.id.btn_ida, "field 'btnIda'");
        // Each listener ignores rapid repeat taps and then calls onClick with the tapped view, so
        // every click meets in one switch.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_clear, "field 'btnClear' and method 'onClick'");
        target.btnClear = finder.castView(view, R.id.btn_clear, "field 'btnClear'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_update_login_pwd, "field 'btnUpdateLoginPwd' and method 'onClick'");
        target.btnUpdateLoginPwd = finder.castView(view, R.id.btn_update_login_pwd, "field 'btnUpdateLoginPwd'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_update_pay_pwd, "field 'btnUpdatePayPwd' and method 'onClick'");
        target.btnUpdatePayPwd = finder.castView(view, R.id.btn_update_pay_pwd, "field 'btnUpdatePayPwd'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
        target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // title and btnRightTxt are bound for display only, with no click handling attached.
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.btn_right_txt, "field 'btnRightTxt'");
        target.btnRightTxt = finder.castView(view, R.id.btn_right_txt, "field 'btnRightTxt'");
        // btn_right gets a listener, but onClick has no branch for its id, so its clicks end in
        // the default case.
        view = finder.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onClick'");
        target.btnRight = finder.castView(view, R.id.btn_right, "field 'btnRight'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // Views wired only for clicks are looked up but not stored. Their description names just
        // the method, and unbind has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.btn_logout, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_about, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    /**
     * Only fields assigned in bind are nulled, because btn_logout and btn_about were never stored.
     */
    @Override public void unbind(T target) {
        target.btnIda = null;
        target.btnClear = null;
        target.btnUpdateLoginPwd = null;
        target.btnUpdatePayPwd = null;
        target.btnBack = null;
        target.title = null;
        target.btnRightTxt = null;
        target.btnRight = null;
    }
}
