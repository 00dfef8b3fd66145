// Stand-in for the QChat IM SDK's message, which no registry serves: a text from a peer.
package com.qihoo.qchat.model;

public class QMessage {
    public String from;
    public String nickname;
    public String avatar;
    public String content;
    public long time;
}
