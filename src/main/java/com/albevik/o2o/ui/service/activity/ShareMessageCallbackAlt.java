package com.albevik.o2o.ui.service.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Same forwarding as ShareMessageCallback, and the callback the share button passes to
 * ShareHelper. handleMessage hands each message to handleShareMessage and returns its false
 * result, so the Handler's own handleMessage runs too.
 */
final class ShareMessageCallbackAlt
        implements Handler.Callback
{

    /**
     * Held strongly, so the activity stays reachable while the share helper keeps this callback.
     */
    private final ServiceDetailActivity activity;

    private ShareMessageCallbackAlt(ServiceDetailActivity activity)
    {
        this.activity = activity;
    }

    private static Handler.Callback createCallback(ServiceDetailActivity activity)
    {
        return new ShareMessageCallbackAlt(activity);
    }

    public static Handler.Callback create(ServiceDetailActivity activity) {
        return ShareMessageCallbackAlt.createCallback(activity);
    }

    public boolean handleMessage(Message message)
    {
        return activity.handleShareMessage(message);
    }
}
