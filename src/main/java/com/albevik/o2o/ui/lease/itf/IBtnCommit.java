/*
 * Click callback that carries the clicked view and a message string.
 */
package com.albevik.o2o.ui.lease.itf;

import android.view.View;

public interface IBtnCommit {
    void onClick(View view,String msg);
}
