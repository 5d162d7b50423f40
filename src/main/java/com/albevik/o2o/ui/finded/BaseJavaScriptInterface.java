/*
 * Declares a JavaScript-callable image-click hook whose body does nothing, for subclasses to
 * override.
 */
package com.albevik.o2o.ui.finded;

import android.webkit.JavascriptInterface;

public class BaseJavaScriptInterface {

    /**
     * @param src 点击的图片路径
     */
    @JavascriptInterface
    public void callImgClick(String src) {
    }
}
