package com.bralefen.detail.refactor.livefeature.proom.bean;

/**
 * A party room's link-mic state, as the room's sync pull hands it ("link_mic").
 */
public class PRoomLinkBean {
    /** The text the go-on-mic countdown shows; empty for the mode's own wording. */
    public String mText;
}
