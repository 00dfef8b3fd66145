package com.bralefen.bean.chat;

/** A group-funded private show's progress (type 31). */
public class ChatGongmu extends BaseChatText {
}
