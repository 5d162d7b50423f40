/*
 * Shows short toasts against the application-wide context in TDApplication.application, either
 * with fixed network-failure and timeout messages or with any given text.
 */
package com.albevik.o2o.utils;

import android.widget.Toast;

import com.albevik.o2o.TDApplication;

public class Toasts {
    public static void netErr() {
        Toast.makeText(TDApplication.application, "网络连接失败", Toast.LENGTH_SHORT).show();
    }

    public static void netTimeOutErr() {
        Toast.makeText(TDApplication.application, "网络连接超时", Toast.LENGTH_SHORT).show();
    }

    public static void show(String str) {
        Toast.makeText(TDApplication.application, str, Toast.LENGTH_SHORT).show();
    }
}
