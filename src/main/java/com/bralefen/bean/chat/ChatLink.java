package com.bralefen.bean.chat;

import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.link.SlaveLink;

import java.util.List;

/**
 * A link-mic notice: the anchor and the guest linked or unlinked; whether the link is a (random) PK, and the
 * links of the hosts' side (masterList) and the guests' side (slaveList) now.
 */
public class ChatLink extends BaseChatText {
    public AuchorBean author;
    public AuchorBean guest;
    public boolean pk;
    public boolean rand_pk;
    public List<SlaveLink> masterList;
    public List<SlaveLink> slaveList;
}
