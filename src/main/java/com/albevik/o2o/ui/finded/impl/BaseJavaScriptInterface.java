/*
 * Declares JavaScript bridge callbacks for share and image clicks whose bodies do nothing until a
 * subclass overrides them.
 */
package com.albevik.o2o.ui.finded.impl;

import android.webkit.JavascriptInterface;

public class BaseJavaScriptInterface {
    public BaseJavaScriptInterface() {
    }

    @JavascriptInterface
    public void callShare(String type) {
    }

    @JavascriptInterface
    public void callImgClick(String src) {
    }
}
