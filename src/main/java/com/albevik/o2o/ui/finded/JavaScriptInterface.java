/*
 * Exposes two JavaScript-callable methods that both forward the page's string unchanged to the one
 * IScriptCall callback supplied at construction, so the callback cannot tell which of them was
 * called.
 */
package com.albevik.o2o.ui.finded;

import android.webkit.JavascriptInterface;

/**
 * JS调用
 */
public class JavaScriptInterface extends BaseJavaScriptInterface {

    IScriptCall scriptCall;

    public JavaScriptInterface(IScriptCall cb) {
        scriptCall = cb;
    }

    /**
     * @param data h5处获取数据
     */
    @JavascriptInterface
    public void callData(String data) {
        scriptCall.JsCall(data);
    }


    /**
     * 确认订单时选择商品邮费模板
     *
     * @param data
     */
    @JavascriptInterface
    public void callFreight(String data) {
        scriptCall.JsCall(data);
    }

    /**
     * JS 调用接口
     */
    public interface IScriptCall {
        void JsCall(String data);
    }
}
