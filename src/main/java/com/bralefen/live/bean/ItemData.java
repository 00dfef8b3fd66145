package com.bralefen.live.bean;

/** An item of the face-effect panel: its id, the effect it applies and whether it is selected. */
public class ItemData {
    public String id;
    public String item;
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }
}
