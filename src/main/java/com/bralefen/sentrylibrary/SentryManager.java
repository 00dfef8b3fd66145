package com.bralefen.sentrylibrary;

import android.app.Application;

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

    /**
     * Starts Sentry. The app names no project to report to (no DSN), so Sentry stays disabled and
     * the reports go nowhere.
     */
    public static void init(Application application) {
        Sentry.init(options -> options.setDsn(""));
    }

    public static void captureException(Throwable throwable) {
        Sentry.captureException(throwable);
    }
}
