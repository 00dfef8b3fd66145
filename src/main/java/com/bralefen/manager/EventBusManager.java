package com.bralefen.manager;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's one event bus, that every screen and manager posts to and subscribes on.
 */
public class EventBusManager {
    private static final EventBusManager INSTANCE = new EventBusManager();

    private final EventBus eventBus = EventBus.builder().logNoSubscriberMessages(false)
            .sendNoSubscriberEvent(false).build();

    public static EventBusManager getInstance() {
        return INSTANCE;
    }

    public EventBus getEventBus() {
        return eventBus;
    }
}
