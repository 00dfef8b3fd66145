package com.bralefen.push.bean;

/** A sticker change in a live (types 126 and 350). */
public class PushStickerBean extends BasePushMessage {
}
