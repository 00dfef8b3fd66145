package com.bralefen.giftnew.observer;

/** Something that happened in the gift panel, of a type, with what it is about. */
public class GiftEvent {
    public enum TYPE {
        SELECTED_GIFT, UNSELECT_GIFT, UPDATE_EMPEROR_BUFF, EMPEROR_BUFF_END,
        NO_ENOUGH_HUAJIAODOU_BALANCE, FUNNY_REPEAT_CLICK, FUNNY_REPEAT_OVER,
        SHOW_RED_PACKET_POPUP_LOCK_PORTRAIT, HIDE_RED_PACKET_POPUP_UNLOCK_PORTRAIT, SWITCH_LAND_SCAPE_SCREEN,
        POPUP_TIPS_SEND_GIFT, GIFT_VIEW_DISMISSED, GIFT_VIEW_SHOWED, GIFT_PANEL_LAYOUT_PARAMS
    }

    public TYPE type;
    public Object data;
}
