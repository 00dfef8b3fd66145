package com.bralefen.bean.chat;

import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.chat.i.IJoinQuit;

import java.util.List;

/** A snapshot of the room's audience list (type 1401), newer by version. */
public class ChatAudiences extends BaseChat implements IJoinQuit {
    public List<AuchorBean> audiences;
    /** The most viewers seen at once. */
    public int watches;
    /** How long a link-mic queue waits, in seconds. */
    public int maixuWaittime;
    /** How the list is sorted (its cap kind). */
    public int list_cap;
    public KnightGroupBusBean knightGroupBusBean;

    public int getListCap() {
        return list_cap;
    }

    @Override
    public int getType() {
        return type;
    }

    /** The list has no single viewer. */
    @Override
    public AuchorBean getAuchorBean() {
        return null;
    }
}
