package com.bralefen.bean.comment;

import com.bralefen.bean.NobleBean;
import com.bralefen.bean.equipments.EquipmentsBean;

import java.util.List;

/**
 * The virtual PK (guard) part of a gift: the guard plugin it sets up, the one it replaces and the
 * invade window it opens.
 */
public class VirtualPKInfo {
    public Plugin plugin;
    public Plugin prePlugin;
    public InvadeWindow invadeWindow;
    /** The round's result, shown to the gift's sender once its effect ends. */
    public Result resultMsg;

    /** A guard shown on a live: who, until when (server seconds; guardEndTime in elapsedRealtime ms). */
    public static class Plugin {
        public String liveId;
        public String uid;
        public String roleKey;
        /** 0: a role image (keyed by roleKey); else the user's own image (keyed by uid). */
        public int is_user_image;
        public long time;
        public long endTime;
        public long guardEndTime;
        public String senderUid;
        public Expedition expedition;
        /** The guard's name, avatar and level as shown on the pendant. */
        public String nickname;
        public String avatar;
        public String level;
        /** 1..3: the level badge. */
        public int gift_level;
        /** 1: a monster (a role, not a user) guards. */
        public int is_monster;
        /** 1: the guard hides who it is. */
        public int mystery;
        /** 0: guarding unpaid, 1: on an expedition, 2: guarding paid. */
        public int fight_status;
        /** 1: the guard is out on a random invasion. */
        public int random_invading;
        /** The contribution so far, the one needed, and its text. */
        public int con_now;
        public int con_total;
        public String con_progress;
        public String tag_img;
        /** The still picture shown when the 3D figure cannot play. */
        public String screenshot;
        public InvadeData invade;
        public NobleBean noble;
        public EquipmentsBean equipments;
        public Bubble author_bubble;
        public Bubble animal_bubble;
        public Bubble user_bubble;
    }

    /** An expedition's target and the page that opens to join it. */
    public static class InvadeData {
        public String nickname;
        public String avatar;
        public String gotoInvade;
    }

    /** The pendant's speech bubbles: their texts, every interval seconds, each kept keep seconds. */
    public static class Bubble {
        public List<String> messages;
        public long interval;
        public long keep;
    }

    public static class Expedition {
        public List<ExpeditionTime> numList;
    }

    /** When an expedition invades (server seconds) and the matching local elapsedRealtime ms. */
    public static class ExpeditionTime {
        public long time;
        public long localInvadeTime;
    }

    /** An invade window: its receiver, and 1 when that is this room's anchor, else 2. */
    public static class InvadeWindow {
        public String receiver;
        public int invadeStatus;
    }

    /**
     * A virtual PK's result: status 1..4 a guard's (3 lost), 5..7 an invasion's (6 lost), its
     * experience, time and level change, the stones won, and hints after a loss.
     */
    public static class Result {
        public int status;
        public String fightExp;
        public String occupyExp;
        public String occupyTime;
        public String from;
        public String to;
        public String locked;
        public String unLocked;
        public List<Stone> stoneList;
        public java.util.ArrayList<FailHint> titleList;
    }

    /** A stone won: its picture, name and what it gives. */
    public static class Stone {
        public String icon;
        public String name;
        public String message;
    }

    /** A hint after a lost fight, and the page (actionType) a tap on it opens. */
    public static class FailHint {
        public String title;
        public String actionType;
    }
}
