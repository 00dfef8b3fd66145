package com.bralefen.bean.chat;

/**
 * The emperor's dragon flies in: his mount's entrance plays and usersImg (his avatar) tops the
 * room's user list while it lasts.
 */
public class ChatEmperorDragonBegin extends BaseChat {
    public Mount mount;
    public String usersImg;

    /** The mount whose entrance pack plays. */
    public static class Mount {
        public String id;
    }

    @Override
    public String toString() {
        return "ChatEmperorDragonBegin{mount=" + (mount == null ? null : mount.id) + ", usersImg=" + usersImg + '}';
    }
}
