package com.bralefen.bean.chat.i;

import com.bralefen.bean.AuchorBean;

/**
 * A chat that changes the room's audience (a viewer joining or leaving, the audience list): the
 * room reads its type to tell which.
 */
public interface IJoinQuit {
    int getType();

    /** The viewer the chat is about; null for the audience list. */
    AuchorBean getAuchorBean();
}
