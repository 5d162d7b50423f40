/*
 * No-op animation hook; subclasses override beginDelayedTransition to animate changes.
 */
package com.albevik.o2o.test.bottomNavigationView.helper;

import android.view.ViewGroup;

public class BottomNavigationAnimationHelperBase {

    public void beginDelayedTransition(ViewGroup parent) {
        // do nothing
    }
}
