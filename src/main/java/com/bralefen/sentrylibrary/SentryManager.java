package com.bralefen.sentrylibrary;

import java.util.Map;

import io.sentry.Sentry;
import io.sentry.SentryEvent;
import io.sentry.SentryLevel;
import io.sentry.protocol.Message;

/**
 * Reports to Sentry. Until Sentry is initialised, reports go nowhere.
 */
public class SentryManager {
    public static void reportEvent(SentryLevel level, String name, Map<String, String> infos) {
        SentryEvent event = new SentryEvent();
        event.setLevel(level);
        Message message = new Message();
        message.setMessage(name);
        event.setMessage(message);
        if (infos != null) {
            for (Map.Entry<String, String> info : infos.entrySet()) {
                event.setExtra(info.getKey(), info.getValue());
            }
        }
        Sentry.captureEvent(event);
    }
}
