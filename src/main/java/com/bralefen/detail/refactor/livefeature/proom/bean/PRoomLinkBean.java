package com.bralefen.detail.refactor.livefeature.proom.bean;

/**
 * A party room's link-mic state, as the room's sync pull hands it ("link_mic").
 */
public class PRoomLinkBean {
    /** The text the go-on-mic countdown shows; empty for the mode's own wording. */
    public String mText;
    /** The link the message is about; its extra names the party room it turns the live into. */
    public Link link;

    public static class Link {
        public com.bralefen.bean.feed.PRoomBean extra;

        public com.bralefen.bean.feed.PRoomBean getExtra() {
            return extra;
        }
    }
}
