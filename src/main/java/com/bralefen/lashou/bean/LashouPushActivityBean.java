package com.bralefen.lashou.bean;

import com.bralefen.push.bean.BasePushMessage;

/** An activity's subscript pushed to the room (types 269, 270). */
public class LashouPushActivityBean extends BasePushMessage {
    public LashouSubscriptDefaultBean mScriptBean;
}
