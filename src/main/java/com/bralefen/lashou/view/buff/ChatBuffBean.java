package com.bralefen.lashou.view.buff;

/** A price buff's message in the live's chat, whose effect the room plays. */
public class ChatBuffBean {
}
