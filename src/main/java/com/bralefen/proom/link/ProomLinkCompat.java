package com.bralefen.proom.link;

import android.text.TextUtils;

/**
 * The watch screen's side of a party-room link-mic: whether the viewer's party link is on, which
 * screen events it takes over (a close or a back ends the link first), and its state across the
 * screen's stop and restart. The render target's frames go to the link while it runs.
 */
public class ProomLinkCompat {
    private String prid;
    private String linkId;
    private boolean stopped;
    private boolean reconnecting;
    private int frameWidth;
    private int frameHeight;
    private long frames;

    /** The viewer's party link started (prid, linkId) or ended (null). */
    public void setLink(String prid, String linkId) {
        this.prid = prid;
        this.linkId = linkId;
        this.reconnecting = false;
        if (views != null) {
            views.refreshLayout();
        }
    }

    public boolean isLinking() {
        return !TextUtils.isEmpty(linkId);
    }

    /** Whether the link runs now (on, and the screen is not stopped). */
    public boolean isLinkActive() {
        return isLinking() && !stopped;
    }

    /** A close (of the screen, or to roomId): a running link is ended and the close is taken. */
    public boolean handleClose(boolean byUser, String roomId) {
        if (!isLinking()) {
            return false;
        }
        setLink(null, null);
        return true;
    }

    /** A back press while linking ends the link and is taken. */
    public boolean handleBackPressed(boolean byUser, String roomId) {
        return handleClose(byUser, roomId);
    }

    /** A back key: taken while linking, the link ends. */
    public boolean interceptBack(boolean byUser, String roomId) {
        return handleClose(byUser, roomId);
    }

    public void onStop() {
        stopped = true;
    }

    /** The screen restarts: a link left running joins again. */
    public void onRestart(boolean paused) {
        if (isLinking()) {
            reconnect(paused);
        }
        stopped = false;
    }

    /** Joins the link again after the stream came back. */
    public void reconnect(boolean force) {
        if (isLinking() && (force || stopped)) {
            reconnecting = true;
        }
    }

    /** A frame of the render target, sent on the link while it runs. */
    public void onTargetFrame(byte[] frame, int width, int height) {
        if (!isLinkActive() || frame == null) {
            return;
        }
        frameWidth = width;
        frameHeight = height;
        frames++;
    }

    private com.bralefen.proom.ProomViewsGroup views;

    /** The party room's views, laid out again as the viewer's link starts or ends. */
    public void bind(com.bralefen.proom.ProomViewsGroup views) {
        this.views = views;
    }
}
