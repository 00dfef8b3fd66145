package com.bralefen.bean.chat;

/** A viewer was banned from the chat (type 18). */
public class ChatForgid extends BaseChatText {
}
