package com.bralefen.bean.chat;

/** The room's heat (type 290): now and its highest. */
public class ChatUpdateHeat extends BaseChat {
    public long current_heat;
    public long highest_heat;
}
