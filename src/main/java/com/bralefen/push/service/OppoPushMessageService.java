package com.bralefen.push.service;

import android.content.Context;
import android.content.Intent;

import com.bralefen.push.BraleFenPushReceiver;
import com.bralefen.push.SystemPushParser;
import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.DataMessageCallbackService;

/**
 * OPPO's data messages: Heytap's SDK hands each one to this service; its content is the app's push
 * payload, shown as a notification that opens what the push leads to.
 */
public class OppoPushMessageService extends DataMessageCallbackService {
    @Override
    public void processMessage(Context context, DataMessage message) {
        SystemPushParser parser = new SystemPushParser();
        Intent intent = parser.parse(message.getContent(), "oppo");
        if (intent != null) {
            BraleFenPushReceiver.notification().buildAndShowNotification(parser.getMessage(), intent, parser.getMessage().mTitle, null);
        }
    }
}
