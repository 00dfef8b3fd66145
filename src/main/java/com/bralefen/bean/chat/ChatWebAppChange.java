package com.bralefen.bean.chat;

/** The room's web plugin changed (type 105): the page to load. */
public class ChatWebAppChange extends BaseChat {
    public String loadUrl;
}
