/*
 * Bridge object that forwards the string the page passes to either callFreight or callData to the
 * single IScriptCall given at construction.
 */
package com.albevik.o2o.ui.finded.impl;

import android.webkit.JavascriptInterface;

public class JavaScriptInterface extends BaseJavaScriptInterface {

    IScriptCall scriptCall;

    public JavaScriptInterface(IScriptCall cb) {
        scriptCall = cb;
    }

    @JavascriptInterface
    public void callFreight(String data) { //计算运费接口
        scriptCall.JsCall(data);
    }

    @JavascriptInterface
    public void callData(String data) { //信息传回接口
        scriptCall.JsCall(data);
    }

    public interface IScriptCall {
        void JsCall(String data);
    }


}
