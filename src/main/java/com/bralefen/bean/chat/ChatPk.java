package com.bralefen.bean.chat;

import com.prinono.zego.bean.LinkPkGetPkInfoBean;

/**
 * A link-PK chat message (types 107 and 111): the PK's state and the sync version it carries.
 */
public class ChatPk extends BaseChatText {
    public LinkPkGetPkInfoBean pkInfoBean;
    /** Whether the message stops the PK (its info says stopped). */
    public boolean isStopPk() {
        return pkInfoBean != null && pkInfoBean.isStopPk();
    }
}
