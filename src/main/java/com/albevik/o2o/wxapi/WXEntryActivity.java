/*
 * Inherits all behaviour from WXCallbackActivity and adds nothing of its own.
 */
package com.albevik.o2o.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
