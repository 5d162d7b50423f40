/*
 * Adapts a CoopenActivity to the permission library's RationaleListener: whenever the library asks
 * for a permission request to be explained, the request code and rationale are forwarded to the
 * activity's showRationale.
 */
package com.albevik.o2o.ui.main.activity;

import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;


final /* synthetic */ class CoopenActivity$$Lambda$5 implements RationaleListener {
    private final CoopenActivity activity;

    private CoopenActivity$$Lambda$5(CoopenActivity coopenActivity) {
        this.activity = coopenActivity;
    }

    private static RationaleListener get$Lambda(CoopenActivity coopenActivity) {
        return new CoopenActivity$$Lambda$5(coopenActivity);
    }

    /**
     * Returns a new adapter bound to the given activity on each call, so each request keeps its
     * own activity reference.
     */
    public static RationaleListener lambdaFactory$(CoopenActivity coopenActivity) {
        return new CoopenActivity$$Lambda$5(coopenActivity);
    }

    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
        this.activity.showRationale(requestCode, rationale);
    }
}
