/*
 * Animates bottom navigation changes with one shared transition. The constructor builds an
 * AutoTransition that runs its parts together for 115 ms on a fast-out-slow-in curve, with text
 * scaling added. beginDelayedTransition then applies that set to the given parent, so the parent's
 * next layout change animates.
 */
package com.albevik.o2o.test.bottomNavigationView.helper;

import android.support.design.internal.TextScale;
import android.support.transition.AutoTransition;
import android.support.transition.TransitionManager;
import android.support.transition.TransitionSet;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.ViewGroup;

public class BottomNavigationAnimationHelperIcs extends BottomNavigationAnimationHelperBase {

    private static final long ACTIVE_ANIMATION_DURATION_MS = 115L;
    private final TransitionSet mSet;

    public BottomNavigationAnimationHelperIcs() {
        mSet = new AutoTransition();
        mSet.setOrdering(TransitionSet.ORDERING_TOGETHER);
        mSet.setDuration(ACTIVE_ANIMATION_DURATION_MS);
        mSet.setInterpolator(new FastOutSlowInInterpolator());
        mSet.addTransition(new TextScale());
    }

    @Override
    public void beginDelayedTransition(ViewGroup parent) {
        TransitionManager.beginDelayedTransition(parent, mSet);
    }
}
