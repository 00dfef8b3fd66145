package com.bralefen.detail.refactor.livefeature.actionbar;

/** A room's fast gift: the page that offers it. */
public class FastGift {
    public String url;
}
