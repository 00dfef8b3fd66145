package com.bralefen.bean.event;

/**
 * Whether any message row is selected in delete mode, posted when the selection changes.
 */
public class HasSelectedMsgChangedBean {
    public final boolean hasSelected;

    public HasSelectedMsgChangedBean(boolean hasSelected) {
        this.hasSelected = hasSelected;
    }
}
