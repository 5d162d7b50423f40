/*
 * Base for activities: onCreate builds the screen from the subclass's layout and styles the status
 * bar, and onDestroy releases the view binding. Subclasses may override the status bar colour.
 * They may also supply the fragments that changeFrg switches between in one transaction.
 */
package com.albevik.o2o.core.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.albevik.o2o.R;

import java.util.List;

import rx.Subscription;

/**
 * Sets the content view from getLayoutResId, binds the views and tints the status bar with
 * getColor. A transparent colour lets the content draw under the status bar.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected abstract int getLayoutResId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before ButterKnife.bind, which looks up the bound views in this layout.
        setContentView(getLayoutResId());
        ButterKnife.bind(this);
        initStatusBar();
    }

    private void initStatusBar() {
        int color = ContextCompat.getColor(this, getColor());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor takes effect only while the window draws the system bar
            // backgrounds.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(color);
            if (Color.alpha(color) == 0) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Color.alpha(color) == 0) {
            // KitKat cannot colour the bar, so there an opaque colour leaves the default bar;
            // below KitKat nothing is changed at all.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Colour resource of the status bar.
     */
    public int getColor() {
        return R.color.colorPrimary;
    }

    /**
     * Null by default; changeFrg then hides nothing.
     */
    public List<Fragment> getFrgList() {
        return null;
    }

    /**
     * Shows frg in R.id.frag_content and hides the other fragments of getFrgList.
     */
    public void changeFrg(Fragment frg) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (getFrgList() != null) {
            for (Fragment f : getFrgList()) {
                // With [A, B] and A showing, changeFrg(B) hides A, then shows B, or adds B if it
                // was not added yet.
                if (f != frg && f.isAdded() && !f.isHidden()) {
                    ft.hide(f);
                }
            }
        }
        if (frg.isAdded()) {
            ft.show(frg);
        } else {
            ft.add(R.id.frag_content, frg);
        }
        // Does not throw once the state is saved, but the change can be lost when the activity is
        // restored.
        ft.commitAllowingStateLoss();
    }

    protected void unSubscribed(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * Returns this, so code written against a fragment's getContext or getActivity also works
     * here.
     */
    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }
}
