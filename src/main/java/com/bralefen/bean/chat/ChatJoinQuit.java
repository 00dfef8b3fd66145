package com.bralefen.bean.chat;

/**
 * A viewer entered the room (type 10; a tourist, type 193).
 */
public class ChatJoinQuit extends BaseChatText implements com.bralefen.bean.chat.i.IJoinQuit {
    public String channelTag;
    public String joinFrom;
    public String NewJoinFrom;
    public UserEntryLabel userEntryLabel;
    public TouristUserLabel mTouristUserLabel;
    /** The most viewers seen at once. */
    public int watches;
    /** Where in the entry line it was tapped (2: the virtual user's name), and the virtual user's JSON. */
    public int clickPosition;
    public String settings;
    /** The mount he rides in on (its entrance plays), if any. */
    public ChatEmperorDragonBegin.Mount mount;

    /**
     * A label shown after the viewer's own entry line.
     */
    public static class UserEntryLabel {
        public String label;
    }

    /**
     * A tourist's entry label: the anchor sees authorLabel, others userLabel.
     */
    public static class TouristUserLabel {
        public String nickname;
        public String userid;
        public String authorLabel;
        public String userLabel;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public com.bralefen.bean.AuchorBean getAuchorBean() {
        return mAuthorBean;
    }
}
