package com.bralefen.bean.feed;

import android.os.Parcel;

import org.json.JSONObject;

/**
 * A live that is on now: its anchor (author), cover image, title and heat.
 */
public class LiveFeed extends BaseFocusFeed {
    public long watches;
    /** The live's stream name. */
    public String sn;

    public LiveFeed() {
        type = TYPE_LIVE;
    }

    public LiveFeed(Parcel in, int type) {
        super(in);
        this.type = type;
    }

    public static LiveFeed fromJSON(JSONObject json) {
        LiveFeed feed = new LiveFeed();
        feed.type = json.optInt("type", TYPE_LIVE);
        JSONObject focus = feed.readFocus(json);
        feed.sn = focus.optString("sn");
        feed.relateid = focus.optString("relateid");
        feed.image = focus.optString("image");
        feed.title = focus.optString("title");
        feed.watches = focus.optLong("watches");
        feed.relay.usign = focus.optString("usign");
        feed.relay.channel = focus.optString("channel");
        feed.privacy = focus.optString("privacy");
        feed.isPRoom = focus.optBoolean("is_proom");
        feed.current_heat = focus.optLong("current_heat");
        feed.highest_heat = focus.optLong("highest_heat");
        return feed;
    }

    public String getSn() {
        return sn;
    }

    /** The mixed stream a preview plays, its relay's signature, the live's title and cover, its anchor. */
    public String mixSn;
    public com.bralefen.bean.Relay relay = new com.bralefen.bean.Relay();
    public String cover;
    public String authorUid;
    public String nickname;

    /** The live a card stands for: a live is its own. */
    public LiveFeed getRealFeed() {
        return this;
    }

    /** "Y" for a private live (sign-in and unlock before it plays). */
    public String privacy;
    /** The live's kind: 0 a live, 1 a game live, 2 an outdoor game live. */
    public int liveType;
    /** The layout the live is shown in: 0 the usual, 1 a party room's, 2 a group party room's, 3 a virtual (meta) live's. */
    public int layoutType;
    /** A party room (its seats, not one anchor). */
    public boolean isPRoom;
    /** The party room's id in the public rooms, "" when none. */
    public String publicroom;
    /** Whether the viewer collected the party room. */
    public boolean collected;
    /** How far the anchor is (km), 0 when not known. */
    public double distance;
    /** "Y" when the viewer watches on a free flow card. */
    public String is_flow_card;
    /** The AR effect the live asks the viewer's join with, "" when none. */
    public String ar_type;
    /** What the live allows (recording a clip). */
    public FuncSwitchInfo funcSwitchInfo;
    /** A private live's unlock state. */
    public PrivacyInfo privacy_info;

    private boolean paused;
    private boolean fromInvite;
    private int inviteType;
    private String callback;
    private boolean callbackDone;

    /** What a live allows. */
    public static class FuncSwitchInfo {
        /** Whether viewers may record a clip of it. */
        public boolean record_video;
    }

    /** Whether the viewer unlocked a private live. */
    public static class PrivacyInfo {
        public boolean authorized;

        public boolean isAuthorized() {
            return authorized;
        }
    }

    public boolean isPrivacy() {
        return "Y".equalsIgnoreCase(privacy);
    }

    public boolean isGame() {
        return liveType == 1 || liveType == 2;
    }

    public boolean isOutdoors() {
        return liveType == 2;
    }

    public boolean isPartyRoom() {
        return isPRoom;
    }

    public boolean isPRLayout() {
        return layoutType == 1 || layoutType == 2;
    }

    public boolean isGroupPartyRoom() {
        return layoutType == 2;
    }

    public boolean isMeta() {
        return layoutType == 3;
    }

    /** A live the room shows in its own way (a game or a party room): no guides pop over it. */
    public boolean isSpecial() {
        return isGame() || isPRoom;
    }

    public String getArType() {
        return ar_type;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPause(boolean paused) {
        this.paused = paused;
    }

    /** Whether the viewer came to this live by an invite, and which (1 pushed, 2 put in the list). */
    public boolean isFromInvite() {
        return fromInvite;
    }

    public void setFromInvite(boolean fromInvite) {
        this.fromInvite = fromInvite;
    }

    public int getInviteType() {
        return inviteType;
    }

    public void setInviteType(int inviteType) {
        this.inviteType = inviteType;
    }

    /** What to report back to the invite's sender, and whether it was reported. */
    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public boolean isCallbackDone() {
        return callbackDone;
    }

    public void setCallbackDone(boolean callbackDone) {
        this.callbackDone = callbackDone;
    }

    /** The live as the feed's JSON (for the log). */
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("relateid", relateid).put("sn", sn).put("title", title).put("privacy", privacy)
                    .put("usign", relay.usign).put("channel", relay.channel).put("is_proom", isPRoom);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    /** The public (party) room the live is in, null when none. */
    public PRoomBean publicroominfo;
}
