package com.bralefen.main.message.chatlist;

import com.bralefen.bean.AuchorBean;
import com.bralefen.imchat.api.ImApi;
import com.bralefen.utils.JobWorker;

/**
 * One row of the messages list: a session with a user (type 1) or an entry of another kind
 * (-1 contacts, 2 secretary, 3 official notices, 5 unfollowed), its last message and time, the
 * unread count, whether it is stuck to the top (and since when), and its check in delete mode.
 */
public class MessageContactBean {
    public int type;
    public AuchorBean contactBean;
    public String content;
    public long time;
    public int unReadNum;
    public boolean isStick;
    public long stickTime;
    public boolean hasChecked;

    /** Hands isStick and stickTime to the IM. */
    public void updateStick() {
        final String peer = contactBean != null ? contactBean.getUid() : null;
        if (peer == null) {
            return;
        }
        final boolean stick = isStick;
        final long time = stickTime;
        JobWorker.execute(() -> ImApi.getInstance().setStick(type, peer, stick, time));
    }
}
