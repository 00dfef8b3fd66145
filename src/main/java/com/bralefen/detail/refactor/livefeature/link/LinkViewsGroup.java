package com.bralefen.detail.refactor.livefeature.link;

import com.bralefen.bean.AuchorBean;

/**
 * The play view's link-mic group: whether the link windows show and which guest they show, as the
 * link wrapper it belongs to tells it; it ends the viewer's own link through that wrapper.
 */
public class LinkViewsGroup {
    private LinkWatchWrapper wrapper;
    private boolean showing;
    private AuchorBean guest;

    /** The link wrapper whose links the group shows. */
    void attach(LinkWatchWrapper wrapper) {
        this.wrapper = wrapper;
    }

    /** Shows the link windows with guest (linking), or hides them. */
    public void updateLinkState(boolean linking, AuchorBean guest) {
        this.showing = linking;
        this.guest = linking ? guest : null;
    }

    /** Whether the link windows show. */
    public boolean isShowing() {
        return showing;
    }

    /** Ends the viewer's own link (byUser: the viewer asked; roomId: the room they go to, or null). */
    public void closeLink(boolean byUser, String roomId) {
        if (wrapper != null) {
            wrapper.quitLink();
        } else {
            updateLinkState(false, null);
        }
    }

    /** The play view ends: the windows hide and the group leaves its wrapper. */
    public void release() {
        updateLinkState(false, null);
        wrapper = null;
    }

    private android.view.View playView;
    private com.bralefen.detail.view.ScrollController scrollController;
    private com.bralefen.h5.PlayGameCallBack playGameCallBack;
    private boolean dialogsShown;
    private boolean popupsShown;

    /** The play view the windows sit in and its scroll controller (a drag on a window holds the scroll). */
    public void setScrollController(android.view.View playView, com.bralefen.detail.view.ScrollController controller) {
        this.playView = playView;
        this.scrollController = controller;
    }

    /** Closes the link dialogs the group opened. */
    public void dismissDialogs() {
        dialogsShown = false;
    }

    /** Closes the link's popup tips. */
    public void hidePopups() {
        popupsShown = false;
    }

    /** Told when a game the room plays starts or ends. */
    public void setPlayGameCallBack(com.bralefen.h5.PlayGameCallBack back) {
        this.playGameCallBack = back;
    }

    private com.bralefen.faceu.ILiveFaceu liveFaceu;

    /** The room's face effects, which the link windows play their guests' gifts through. */
    public void setLiveFaceu(com.bralefen.faceu.ILiveFaceu liveFaceu) {
        this.liveFaceu = liveFaceu;
    }
}
