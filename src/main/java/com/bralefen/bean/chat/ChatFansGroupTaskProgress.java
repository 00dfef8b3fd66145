package com.bralefen.bean.chat;

/** A fans group task's progress (type 220). */
public class ChatFansGroupTaskProgress extends BaseChat {
}
