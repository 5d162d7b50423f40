/*
 * Fragment base that applies an optional status bar fill once its view exists, and offers the same
 * subscription guard as BaseActivity.
 */
package com.albevik.o2o.core.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import rx.Subscription;

/**
 * Applies the fill status set before onViewCreated.
 */
public class BaseFragment extends Fragment {
    private FillStatusImpl fillStatus;

    public void setFillStatus(FillStatusImpl fillStatus) {
        this.fillStatus = fillStatus;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Null leaves the layout unpadded; a fill set after onViewCreated has no effect until the
        // view is created again.
        if (fillStatus != null) {
            fillStatus.fill();
        }
    }

    protected void unSubscribed(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
