package com.bralefen.lashou.bean;

import com.bralefen.bean.chat.BaseChat;

/** An activity's subscript changed, as a chat (type 269). */
public class LashouActivityBean extends BaseChat {
    public LashouSubscriptDefaultBean mScriptBean;
}
