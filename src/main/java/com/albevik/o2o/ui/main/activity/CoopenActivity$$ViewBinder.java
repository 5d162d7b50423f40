/*
 * Binds the view with id coopen from the source into the activity's coopen field, failing when
 * that view is absent, and clears the field again on unbind.
 */
package com.albevik.o2o.ui.main.activity;

import butterknife.ButterKnife;

import com.albevik.o2o.R;

public class CoopenActivity$$ViewBinder<T extends CoopenActivity> implements ButterKnife.ViewBinder<T> {
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.coopen = finder.castView(finder.findRequiredView(source, R.id.coopen, "field 'coopen'"), R.id.coopen, "field 'coopen'");
    }

    public void unbind(T target) {
        target.coopen = null;
    }
}
