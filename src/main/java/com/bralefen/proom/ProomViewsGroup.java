package com.bralefen.proom;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import cn.ruzuo.hj.R;

/**
 * The party room's views on the play view: its stage (R.id.ck6), shown while the viewer is in a
 * party room and laid out again when the room's surface or a game over it changes.
 */
public class ProomViewsGroup {
    private final ViewGroup room;
    private Activity host;

    /** room: the play view that holds the stage. */
    public ProomViewsGroup(ViewGroup room) {
        this.room = room;
    }

    /** The screen the party room is watched in. */
    public void setHost(Activity host) {
        this.host = host;
    }

    /** The stage is laid out again (the room's surface changed). */
    public void relayoutViews() {
        View stage = getStage();
        if (stage != null) {
            stage.requestLayout();
        }
    }

    /** The stage shows while in a party room, and goes otherwise or once the screen finishes. */
    public void refreshLayout() {
        View stage = getStage();
        if (stage != null) {
            boolean show = ProomStateGetter.getInstance().isInProom() && (host == null || !host.isFinishing());
            stage.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** A game over the room ended: the stage comes back in its place. */
    public void onGameClosed() {
        refreshLayout();
        relayoutViews();
    }

    private View getStage() {
        return room == null ? null : room.findViewById(R.id.ck6);
    }
}
