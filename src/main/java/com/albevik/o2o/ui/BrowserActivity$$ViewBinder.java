/*
 * Binds BrowserActivity's views for ButterKnife. bind looks up btn_back, title and webview_content
 * through the Finder and casts each one into the matching target field. It also gives btn_back a
 * click listener that calls target.onClick. findRequiredView fails when a view is absent, and its
 * description string names the field in that error. unbind nulls the three fields so the activity
 * no longer holds the views.
 */
package com.albevik.o2o.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.albevik.o2o.R;

public class BrowserActivity$$ViewBinder<T extends BrowserActivity> implements ButterKnife.ViewBinder<T> {
    public BrowserActivity$$ViewBinder() {
    }

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view = finder.findRequiredView(source, R.id.btn_back, "field \'btnBack\' and method \'onClick\'");
        target.btnBack = (RelativeLayout)finder.castView(view, R.id.btn_back, "field \'btnBack\'");
        // A DebouncingOnClickListener drops clicks that arrive too close together, so a quick
        // double tap calls onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        view = finder.findRequiredView(source, R.id.title, "field \'title\'");
        target.title = (TextView)finder.castView(view, R.id.title, "field \'title\'");
        view = finder.findRequiredView(source, R.id.webview_content, "field \'webviewContent\'");
        target.webviewContent = (RelativeLayout)finder.castView(view, R.id.webview_content, "field \'webviewContent\'");
    }

    @Override
    public void unbind(T target) {
        target.btnBack = null;
        target.title = null;
        target.webviewContent = null;
    }
}
