// Stand-in for the QChat IM SDK's conversation, which no registry serves: one conversation of the
// signed-in user with a peer (a user, or a system account for the other kinds), its last message,
// the unread count and whether it is stuck to the top.
package com.qihoo.qchat.model;

public class QConversation {
    public int type;
    public String peer;
    public String nickname;
    public String avatar;
    public String content;
    public long time;
    public int unread;
    public boolean stick;
    public long stickTime;
}
