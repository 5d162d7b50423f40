// Stand-in for the Getui push SDK's PushManager: a client id made once per install, no push service.
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    public synchronized String getClientid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("push", Context.MODE_PRIVATE);
        String cid = prefs.getString("clientid", null);
        if (cid == null) {
            cid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("clientid", cid).apply();
        }
        return cid;
    }
}
