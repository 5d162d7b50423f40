package com.albevik.o2o.core.base;

import android.content.Intent;
import android.net.Uri;

import com.albevik.o2o.utils.Toasts;

import java.util.Map;

/**
 * Base of the screens that share. WeChat sharing is a service not rebuilt here, so WX and WXC
 * only say so; SMS opens the phone's SMS screen with the text.
 */
public abstract class ShareActivity extends BaseActivity {

    protected boolean shareSwitch() {
        return false;
    }

    /**
     * params: platform (WX, WXC or SMS), withText, withTitle, withTargetUrl, withMedia.
     */
    public void openShare(Map<String, String> params) {
        if (!shareSwitch()) {
            return;
        }
        if ("SMS".equals(params.get("platform"))) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            intent.putExtra("sms_body", params.get("withText"));
            startActivity(intent);
        } else {
            Toasts.show("微信分享在此不可用");
        }
    }
}
