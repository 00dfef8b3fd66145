package com.bralefen.detail.refactor.livefeature.link;

import com.bralefen.bean.chat.ChatLink;
import com.bralefen.push.bean.PushLianmaiBean;
import com.prinono.zego.bean.LinkPkGetPkInfoBean;
import com.qihoo.livecloud.hostin.sdk.event.QHLiveCloudHostInEngine;

/**
 * Hears the room's link-mic messages as the play view gets them (a link starting, changing,
 * ending; a PK's info) and hands out the link engine in use.
 */
public interface LinkFlowListener {
    void onLianmaiStart(PushLianmaiBean bean);

    void onLianmaiEnd(PushLianmaiBean bean);

    void onLinkClosed();

    void onChatLinkUpdate(ChatLink chatLink);

    void onChatLinkReceived(ChatLink chatLink);

    void onChatLinkChanged(ChatLink chatLink);

    void onChatLinkNotified(ChatLink chatLink);

    void onPkInfo(LinkPkGetPkInfoBean pkInfoBean);

    QHLiveCloudHostInEngine getLinkInEngine();

    /** Whether a PK message is newer than the last one taken (an older one is dropped). */
    boolean checkChatPk(com.bralefen.bean.chat.ChatPk chatPk);

    /** A PK message taken: the PK runs (isPKing) or ended. */
    void onChatPk(com.bralefen.bean.chat.ChatPk chatPk, boolean isPKing);
}
