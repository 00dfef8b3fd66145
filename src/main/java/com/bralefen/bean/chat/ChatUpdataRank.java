package com.bralefen.bean.chat;

/** A viewer's new contribution rank in the room (type 282), newer by version. */
public class ChatUpdataRank extends BaseChat {
    public long uid;
    public long contribute_score;
    public int rank;
}
