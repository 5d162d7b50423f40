package com.albevik.o2o.core.pay;

import android.app.Activity;

import com.albevik.o2o.bean.AliTestResp;
import com.albevik.o2o.bean.ResPaySginEntity;
import com.albevik.o2o.core.pay.observer.PayObserver;
import com.albevik.o2o.utils.Toasts;

/**
 * Stand-in for the Alipay and WeChat Pay SDKs, which are not available here: every payment ends
 * unpaid and is reported through PayObserver.
 */
public class PayHelper {
    /** Status reported for a payment that did not happen. */
    public static final int UNPAID = -1;

    /** Set only by tests, to report this result instead of an unpaid one. */
    static PayResult testResult;

    public static void openAliPay(Activity activity, AliTestResp resp) {
        report(PayTypeEnum.AliPay);
    }

    public static void openWxPay(Activity activity, ResPaySginEntity entity) {
        report(PayTypeEnum.WxPay);
    }

    private static void report(PayTypeEnum type) {
        if (testResult != null) {
            PayObserver.getInstance().notifyObservers(testResult);
            return;
        }
        Toasts.show("在线支付在此不可用，未付款");
        PayObserver.getInstance().notifyObservers(new PayResult(UNPAID, type));
    }
}
