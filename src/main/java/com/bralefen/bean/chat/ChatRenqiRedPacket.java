package com.bralefen.bean.chat;

import com.bralefen.bean.RenqiRedPacketInfo;

/** A popularity red packet's state (type 275). */
public class ChatRenqiRedPacket extends BaseChat {
    public RenqiRedPacketInfo renqiRedPacketInfo;
}
