package com.bralefen.lashou.bean;

import com.bralefen.bean.chat.BaseChatText;

/** A tip shown by a custom activity's icon (type 266). */
public class LiveCustomActivityTipBean extends BaseChatText {
    public String activity_id;
}
