package com.bralefen.snackbar;

/**
 * A deep link still to be opened, posted on the event bus.
 */
public class DeepLinkEventBusBean {
    public final String url;
    public final String from;

    public DeepLinkEventBusBean(String url, String from) {
        this.url = url;
        this.from = from;
    }
}
