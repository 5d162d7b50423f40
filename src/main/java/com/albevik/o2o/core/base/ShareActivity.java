package com.albevik.o2o.core.base;

import android.content.Intent;
import android.net.Uri;

import java.util.Map;

/**
 * Base of the screens that share. WeChat is not on this phone, so WX and WXC hand the title, text
 * and link to the phone's share sheet; SMS opens the phone's SMS screen with the text.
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
            String link = params.get("withTargetUrl");
            Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, params.get("withTitle"));
            intent.putExtra(Intent.EXTRA_TEXT, link == null ? params.get("withText") : params.get("withText") + "\n" + link);
            startActivity(Intent.createChooser(intent, params.get("withTitle")));
        }
    }
}
