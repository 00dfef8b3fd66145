package com.bralefen.link;

import android.text.TextUtils;

import com.bralefen.bean.link.SlaveLink;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A room's link-mic state: the anchor, the guests linked to them (by uid), whether a link is on
 * (linking), and whether a link of the viewer is being set up or ended (busy). Listeners hear the
 * state change so the views can follow it.
 */
public abstract class LinkManager {

    /** Hears the room's link state change. */
    public interface LinkStateListener {
        void onLinkStateChanged(LinkManager manager);
    }

    private final Map<String, SlaveLink> links = new LinkedHashMap<>();
    private String anchorUid;
    private boolean linking;
    private boolean busy;
    private LinkStateListener stateListener;

    public void setLinkStateListener(LinkStateListener listener) {
        this.stateListener = listener;
    }

    /** The link of the guest uid, or null when they are not linked. */
    public SlaveLink getLinkByUid(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        return links.get(uid);
    }

    public List<SlaveLink> getLinks() {
        return new ArrayList<>(links.values());
    }

    /** Whether a link is on in the room (a guest joins or is joined). */
    public boolean isLinking() {
        return linking;
    }

    /** Whether a guest is linked to the anchor now. */
    public boolean isLinked() {
        return !links.isEmpty();
    }

    /** Whether the viewer's own link is being set up or ended. */
    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    /** The room shows another anchor: the former anchor's links end. */
    public void onAnchorChanged(String uid) {
        if (!TextUtils.equals(anchorUid, uid)) {
            anchorUid = uid;
            clearLinks();
        }
    }

    /** A guest joined the anchor's link. */
    public void addLink(SlaveLink link) {
        if (link == null || link.guest == null || TextUtils.isEmpty(link.guest.uid)) {
            return;
        }
        links.put(link.guest.uid, link);
        linking = true;
        refreshLinkViews();
    }

    /** A guest left the link; the link is off when no guest stays. */
    public void removeLink(String uid) {
        if (uid != null && links.remove(uid) != null) {
            linking = !links.isEmpty();
            refreshLinkViews();
        }
    }

    /** Every link ended. */
    public void clearLinks() {
        boolean changed = linking || !links.isEmpty();
        links.clear();
        linking = false;
        busy = false;
        if (changed) {
            refreshLinkViews();
        }
    }

    /** Tells the views to show the links as they are now. */
    public void refreshLinkViews() {
        if (stateListener != null) {
            stateListener.onLinkStateChanged(this);
        }
    }
}
