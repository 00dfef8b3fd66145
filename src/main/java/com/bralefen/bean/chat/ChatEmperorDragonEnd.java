package com.bralefen.bean.chat;

/**
 * The emperor's dragon has flown off: the user list shows its usual head again.
 */
public class ChatEmperorDragonEnd extends BaseChat {
}
