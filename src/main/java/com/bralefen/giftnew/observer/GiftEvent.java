package com.bralefen.giftnew.observer;

/** Something that happened in the gift panel, of a type, with what it is about. */
public class GiftEvent {
    public enum TYPE {
        SELECTED_GIFT, UNSELECT_GIFT, UPDATE_EMPEROR_BUFF, EMPEROR_BUFF_END,
        NO_ENOUGH_HUAJIAODOU_BALANCE, FUNNY_REPEAT_CLICK, FUNNY_REPEAT_OVER
    }

    public TYPE type;
    public Object data;
}
