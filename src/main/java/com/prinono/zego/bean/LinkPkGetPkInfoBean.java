package com.prinono.zego.bean;

import com.bralefen.push.bean.BasePushMessage;

/** A link-PK's state change (types 106 to 111). */
public class LinkPkGetPkInfoBean extends BasePushMessage {
}
