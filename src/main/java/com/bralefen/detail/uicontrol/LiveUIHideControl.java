/*
 * Records the hidden parts of the live screen as names in one set. Each setter adds or removes its
 * part's name, and each getter tests whether that exact name is present. A fresh instance hides
 * nothing, so every getter starts false. Names are independent keys with no grouping: hiding a
 * container does not mark the parts inside it. isHidden only says whether the set has any entry at
 * all.
 */
package com.bralefen.detail.uicontrol;

import java.util.HashSet;
import java.util.Set;

/** Which parts of the live screen the server asked to hide (the live's UI config), by part. */
public class LiveUIHideControl {
    /**
     * The only state: a name present means hidden, absent means shown. The getter and setter of a
     * pair must use the same case-sensitive literal, or the getter never sees the setter's entry.
     */
    private final Set<String> hidden = new HashSet<>();

    /** Some part is hidden. */
    public boolean isHidden() {
        // Counts every entry, including parts that have only a setter here: after
        // setCoinHidden(true) alone this returns true.
        return !hidden.isEmpty();
    }

    /**
     * Shared by all setters. Hiding is idempotent and nothing is counted, so hide, hide, show
     * leaves the part shown. Showing a part that was never hidden changes nothing.
     */
    private void set(String part, boolean hide) {
        if (hide) {
            hidden.add(part);
        } else {
            hidden.remove(part);
        }
    }

    public boolean isActivityHidden() {
        return hidden.contains("Activity");
    }

    /**
     * Like every setter, this only changes the set; nothing here tells the views, so callers must
     * read the getters again after a change.
     */
    public void setActivityHidden(boolean hide) {
        set("Activity", hide);
    }

    public boolean isAnchorHidden() {
        return hidden.contains("Anchor");
    }

    /**
     * Anchor and AnchorTaskBtn are separate names: hiding the anchor leaves isAnchorTaskBtnHidden
     * false unless that is set too.
     */
    public void setAnchorHidden(boolean hide) {
        set("Anchor", hide);
    }

    public boolean isAnchorTaskBtnHidden() {
        return hidden.contains("AnchorTaskBtn");
    }

    public void setAnchorTaskBtnHidden(boolean hide) {
        set("AnchorTaskBtn", hide);
    }

    public boolean isAnnouncementHidden() {
        return hidden.contains("Announcement");
    }

    public boolean isBattleReportHidden() {
        return hidden.contains("BattleReport");
    }

    public void setBattleReportHidden(boolean hide) {
        set("BattleReport", hide);
    }

    /**
     * BottomBar, BottomButtons, BottomContainer and BottomInfo are four unrelated keys; a caller
     * that wants the whole bottom area hidden must set each one.
     */
    public boolean isBottomBarHidden() {
        return hidden.contains("BottomBar");
    }

    public void setBottomBarHidden(boolean hide) {
        set("BottomBar", hide);
    }

    public boolean isBottomButtonsHidden() {
        return hidden.contains("BottomButtons");
    }

    public void setBottomButtonsHidden(boolean hide) {
        set("BottomButtons", hide);
    }

    public boolean isBottomContainerHidden() {
        return hidden.contains("BottomContainer");
    }

    public void setBottomContainerHidden(boolean hide) {
        set("BottomContainer", hide);
    }

    public boolean isBottomInfoHidden() {
        return hidden.contains("BottomInfo");
    }

    public void setBottomInfoHidden(boolean hide) {
        set("BottomInfo", hide);
    }

    public boolean isBuffGiftHidden() {
        return hidden.contains("BuffGift");
    }

    public void setBuffGiftHidden(boolean hide) {
        set("BuffGift", hide);
    }

    public boolean isCameraEntryHidden() {
        return hidden.contains("CameraEntry");
    }

    public void setCameraEntryHidden(boolean hide) {
        set("CameraEntry", hide);
    }

    public boolean isCloseBtnHidden() {
        return hidden.contains("CloseBtn");
    }

    public void setCloseBtnHidden(boolean hide) {
        set("CloseBtn", hide);
    }

    public void setCoinHidden(boolean hide) {
        set("Coin", hide);
    }

    public boolean isCommonToolHidden() {
        return hidden.contains("CommonTool");
    }

    public void setCommonToolHidden(boolean hide) {
        set("CommonTool", hide);
    }

    /**
     * The set matches whole names, not substrings, so HostFocus being hidden does not make this
     * true.
     */
    public boolean isFocusHidden() {
        return hidden.contains("Focus");
    }

    /**
     * GiftEffect, GiftEntry, GiftGroup, BuffGift and PriceBuff are all independent keys; none of
     * them implies another.
     */
    public boolean isGiftEffectHidden() {
        return hidden.contains("GiftEffect");
    }

    public void setGiftEffectHidden(boolean hide) {
        set("GiftEffect", hide);
    }

    public boolean isGiftEntryHidden() {
        return hidden.contains("GiftEntry");
    }

    public void setGiftEntryHidden(boolean hide) {
        set("GiftEntry", hide);
    }

    public boolean isGiftGroupHidden() {
        return hidden.contains("GiftGroup");
    }

    public void setGiftGroupHidden(boolean hide) {
        set("GiftGroup", hide);
    }

    public boolean isGradualHidden() {
        return hidden.contains("Gradual");
    }

    public void setGradualHidden(boolean hide) {
        set("Gradual", hide);
    }

    public boolean isGuardPendantHidden() {
        return hidden.contains("GuardPendant");
    }

    public void setGuardPendantHidden(boolean hide) {
        set("GuardPendant", hide);
    }

    public boolean isHostFocusHidden() {
        return hidden.contains("HostFocus");
    }

    public void setHostFocusHidden(boolean hide) {
        set("HostFocus", hide);
    }

    /**
     * LinkBtn and LinkButton are distinct entries: setLinkBtnHidden(true) leaves
     * isLinkButtonHidden false, so each reader must check the name its setter used.
     */
    public boolean isLinkBtnHidden() {
        return hidden.contains("LinkBtn");
    }

    public void setLinkBtnHidden(boolean hide) {
        set("LinkBtn", hide);
    }

    public boolean isLinkButtonHidden() {
        return hidden.contains("LinkButton");
    }

    public void setLinkButtonHidden(boolean hide) {
        set("LinkButton", hide);
    }

    public boolean isLiveTimeHidden() {
        return hidden.contains("LiveTime");
    }

    public void setLiveTimeHidden(boolean hide) {
        set("LiveTime", hide);
    }

    public boolean isMessageEntryHidden() {
        return hidden.contains("MessageEntry");
    }

    public void setMessageEntryHidden(boolean hide) {
        set("MessageEntry", hide);
    }

    public boolean isMoreBtnHidden() {
        return hidden.contains("MoreBtn");
    }

    public void setMoreBtnHidden(boolean hide) {
        set("MoreBtn", hide);
    }

    /**
     * Msgs and MessageEntry are separate keys: hiding the message list does not hide its entry,
     * and the other way round.
     */
    public boolean isMsgsHidden() {
        return hidden.contains("Msgs");
    }

    public void setMsgsHidden(boolean hide) {
        set("Msgs", hide);
    }

    public boolean isMusicEntryHidden() {
        return hidden.contains("MusicEntry");
    }

    public void setMusicEntryHidden(boolean hide) {
        set("MusicEntry", hide);
    }

    public boolean isPkBtnHidden() {
        return hidden.contains("PkBtn");
    }

    public void setPkBtnHidden(boolean hide) {
        set("PkBtn", hide);
    }

    public boolean isPopularityHidden() {
        return hidden.contains("Popularity");
    }

    public void setPopularityHidden(boolean hide) {
        set("Popularity", hide);
    }

    public boolean isPriceBuffHidden() {
        return hidden.contains("PriceBuff");
    }

    public void setPriceBuffHidden(boolean hide) {
        set("PriceBuff", hide);
    }

    public boolean isPrivateMsgBtnHidden() {
        return hidden.contains("PrivateMsgBtn");
    }

    public void setPrivateMsgBtnHidden(boolean hide) {
        set("PrivateMsgBtn", hide);
    }

    public boolean isRecordBtnHidden() {
        return hidden.contains("RecordBtn");
    }

    public void setRecordBtnHidden(boolean hide) {
        set("RecordBtn", hide);
    }

    /**
     * RoomInfo and RoomNotice are separate names, and neither implies the other.
     */
    public boolean isRoomInfoHidden() {
        return hidden.contains("RoomInfo");
    }

    public void setRoomInfoHidden(boolean hide) {
        set("RoomInfo", hide);
    }

    public boolean isRoomNoticeHidden() {
        return hidden.contains("RoomNotice");
    }

    public void setRoomNoticeHidden(boolean hide) {
        set("RoomNotice", hide);
    }

    public boolean isSeedToolsBtnHidden() {
        return hidden.contains("SeedToolsBtn");
    }

    public void setSeedToolsBtnHidden(boolean hide) {
        set("SeedToolsBtn", hide);
    }

    /**
     * ShareBtn and ShareEntry are separate keys; both must be set for both share controls to read
     * as hidden.
     */
    public boolean isShareBtnHidden() {
        return hidden.contains("ShareBtn");
    }

    public void setShareBtnHidden(boolean hide) {
        set("ShareBtn", hide);
    }

    public boolean isShareEntryHidden() {
        return hidden.contains("ShareEntry");
    }

    public void setShareEntryHidden(boolean hide) {
        set("ShareEntry", hide);
    }

    /**
     * Snapshot is its own key and is not implied by ShareBtn or ShareEntry.
     */
    public boolean isSnapshotHidden() {
        return hidden.contains("Snapshot");
    }

    public void setSnapshotHidden(boolean hide) {
        set("Snapshot", hide);
    }

    public boolean isStickerHidden() {
        return hidden.contains("Sticker");
    }

    public void setStickerHidden(boolean hide) {
        set("Sticker", hide);
    }

    public boolean isSubscriptHidden() {
        return hidden.contains("Subscript");
    }

    public void setSubscriptHidden(boolean hide) {
        set("Subscript", hide);
    }

    public boolean isTaskBoardHidden() {
        return hidden.contains("TaskBoard");
    }

    public void setTaskBoardHidden(boolean hide) {
        set("TaskBoard", hide);
    }

    /**
     * UserCount and UserList are separate: a hidden list can still report its count as shown.
     */
    public boolean isUserCountHidden() {
        return hidden.contains("UserCount");
    }

    public void setUserCountHidden(boolean hide) {
        set("UserCount", hide);
    }

    public boolean isUserListHidden() {
        return hidden.contains("UserList");
    }

    public void setUserListHidden(boolean hide) {
        set("UserList", hide);
    }

    /**
     * Stored like any other part, so it counts toward isHidden.
     */
    public void setVirtualProfileBtnHidden(boolean hide) {
        set("VirtualProfileBtn", hide);
    }

    /** Whether the server turned the screen's gestures (the swipe to the tools panel) off. */
    public boolean isGestureDisabled() {
        return hidden.contains("Gesture");
    }
}
