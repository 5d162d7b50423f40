/*
 * Forwards Handler messages to ServiceDetailActivity.handleShareMessage. create wraps one
 * activity, and each handleMessage call passes the message on and returns its result, which is
 * false, so the Handler's own handling also runs.
 */
package com.albevik.o2o.ui.service.activity;

import android.os.Handler;
import android.os.Message;

final class ShareMessageCallback
        implements Handler.Callback
{

    /**
     * A strong reference, so the activity stays reachable for as long as a handler keeps this
     * callback.
     */
    private final ServiceDetailActivity activity;

    private ShareMessageCallback(ServiceDetailActivity activity)
    {
        this.activity = activity;
    }

    private static Handler.Callback createCallback(ServiceDetailActivity activity)
    {
        return new ShareMessageCallback(activity);
    }

    public static Handler.Callback create(ServiceDetailActivity activity) {
        return ShareMessageCallback.createCallback(activity);
    }

    public boolean handleMessage(Message message)
    {
        return activity.handleShareMessage(message);
    }
}
