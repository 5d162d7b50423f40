/*
 * Binds the views of an ActDetailActivity layout to the activity's fields and routes four of them
 * to its click handler. bind looks each view up by id in source through the finder, casts it to
 * the field's declared type and stores it on the target. The back, join, comment and share views
 * also get a click listener that calls target.onClick. unbind later clears every field that bind
 * set.
 */
package com.albevik.o2o.ui.finded.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.albevik.o2o.R;

public class ActDetailActivity$$ViewBinder<T extends ActDetailActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * The quoted description names the field, and the method where there is one, so an error for a
     * missing view or a failed cast points at the right member.
     */
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
        target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
        // DebouncingOnClickListener merges rapid repeated clicks into a single doClick, so a quick
        // double tap on back reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The title, the right-hand header text and button, and the web container are only stored;
        // none of them gets a listener.
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.btn_right_txt, "field 'btnRightTxt'");
        target.btnRightTxt = finder.castView(view, R.id.btn_right_txt, "field 'btnRightTxt'");
        view = finder.findRequiredView(source, R.id.btn_right, "field 'btnRight'");
        target.btnRight = finder.castView(view, R.id.btn_right, "field 'btnRight'");
        view = finder.findRequiredView(source, R.id.web_content, "field 'webContent'");
        target.webContent = finder.castView(view, R.id.web_content, "field 'webContent'");
        view = finder.findRequiredView(source, R.id.btn_join, "field 'btnJoin' and method 'onClick'");
        target.btnJoin = finder.castView(view, R.id.btn_join, "field 'btnJoin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_comment, "field 'btnComment' and method 'onClick'");
        target.btnComment = finder.castView(view, R.id.btn_comment, "field 'btnComment'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_share, "field 'btnShare' and method 'onClick'");
        target.btnShare = finder.castView(view, R.id.btn_share, "field 'btnShare'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Only the eight fields are set to null; the click listeners stay attached to the views.
     */
    public void unbind(T target) {
        target.btnBack = null;
        target.title = null;
        target.btnRightTxt = null;
        target.btnRight = null;
        target.webContent = null;
        target.btnJoin = null;
        target.btnComment = null;
        target.btnShare = null;
    }
}
