package com.bralefen.dispatch;

import com.bralefen.manager.EventBusManager;

/** Tells the room that a happy-PK (web plugin PK) started or ended, so it lays its PK area out again. */
public class HappyPKStatusChangeManager {
    private static final HappyPKStatusChangeManager INSTANCE = new HappyPKStatusChangeManager();

    public static HappyPKStatusChangeManager getInstance() {
        return INSTANCE;
    }

    public void notifyChanged() {
        EventBusManager.getInstance().getEventBus().post(new HappyPKStatusChangeEventBus());
    }
}
