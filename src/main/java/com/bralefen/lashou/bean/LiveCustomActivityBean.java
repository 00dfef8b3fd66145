package com.bralefen.lashou.bean;

import com.bralefen.bean.chat.BaseChat;
import com.prinono.zego.bean.Icon_list;

/** A custom activity's icon for the room (type 265). */
public class LiveCustomActivityBean extends BaseChat {
    public Icon_list mScriptBean;
}
