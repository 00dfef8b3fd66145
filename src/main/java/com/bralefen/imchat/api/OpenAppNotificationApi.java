package com.bralefen.imchat.api;

/** Whether the prompt to turn on the app's notifications is on screen (other guides wait while it is). */
public class OpenAppNotificationApi {
    private static final OpenAppNotificationApi INSTANCE = new OpenAppNotificationApi();
    public boolean showing;

    public static OpenAppNotificationApi getInstance() {
        return INSTANCE;
    }
}
