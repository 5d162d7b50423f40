/*
 * Keeps at most one progress dialog in a static field. Each show first dismisses and drops the
 * previous dialog before building a new one, and dismiss clears the field.
 */
package com.albevik.o2o.core.weiget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * One shared progress dialog: a new one replaces the one showing.
 */
public class DialogMaker {
    private static ProgressDialog progressDialog;

    public static void showProgressDialog(Context context, String message, boolean cancelable) {
        showProgressDialog(context, null, message, cancelable, null);
    }

    public static void showProgressDialog(Context context, String title, String message, boolean cancelable,
                                          DialogInterface.OnCancelListener cancelListener) {
        dismissProgressDialog();
        progressDialog = new ProgressDialog(context);
        // A null or empty title is skipped, so the dialog has no title.
        if (!TextUtils.isEmpty(title)) {
            progressDialog.setTitle(title);
        }
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        // Touches outside never cancel the dialog; cancelable governs only the back key, which
        // then calls cancelListener if one is given.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(cancelListener);
        progressDialog.show();
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so a second dismiss does nothing.
        progressDialog = null;
    }
}
