package com.albevik.o2o.ui.user.comm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.albevik.o2o.event.SmsEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Incoming SMS (registered in the manifest for SMS_RECEIVED): posts the verification code of the
 * message as an SmsEvent, which RegisterActivity and UpdatePwdActivity put into their code field.
 */
public class SmsReceiver extends BroadcastReceiver {
    private static final Pattern CODE = Pattern.compile("\\d{4,8}");

    @Override
    public void onReceive(Context context, Intent intent) {
        StringBuilder body = new StringBuilder();
        for (SmsMessage sms : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            body.append(sms.getMessageBody());
        }
        Matcher code = CODE.matcher(body);
        if (code.find()) {
            EventBus.getDefault().post(new SmsEvent(code.group()));
        }
    }
}
