package com.bralefen.bean.chat.i;

/**
 * A chat that changes the room's audience (a viewer joining or leaving, the audience list): the
 * room reads its type to tell which.
 */
public interface IJoinQuit {
    int getType();
}
