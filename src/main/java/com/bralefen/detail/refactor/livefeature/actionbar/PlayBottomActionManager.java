package com.bralefen.detail.refactor.livefeature.actionbar;

import android.view.View;

import cn.ruzuo.hj.R;

import com.bralefen.giftnew.observer.GiftEvent;
import com.bralefen.giftnew.observer.GiftEventSubject;

/**
 * The state behind the room's bottom bar actions: the unread-message dot, the fly-screen card dot,
 * the PK state, whether the viewer is pushing a link stream, and the panel the bar has open. It
 * draws the dots into the bar's views and tells the room through the listener.
 */
public class PlayBottomActionManager {
    private final View bottomView;
    private IPlayBottomListener listener;
    private boolean messageDot;
    private boolean flyCardDot;
    private boolean pk;
    private boolean showBuff;
    private boolean hasPush;
    private boolean audioMode;
    private boolean panelShowing;

    public PlayBottomActionManager(View bottomView) {
        this.bottomView = bottomView;
    }

    public void setListener(IPlayBottomListener listener) {
        this.listener = listener;
    }

    public void setMessageDot(boolean show) {
        messageDot = show;
        refresh();
    }

    public void setFlyCardDot(boolean show) {
        flyCardDot = show;
        refresh();
    }

    public void updatePkState(boolean pk, boolean showBuff) {
        this.pk = pk;
        this.showBuff = showBuff;
        refresh();
    }

    public void setHasPush(boolean hasPush) {
        this.hasPush = hasPush;
    }

    public void setAudioMode(boolean audioMode) {
        this.audioMode = audioMode;
        refresh();
    }

    public void setVisible(boolean visible) {
        bottomView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public boolean isPanelShowing() {
        return panelShowing;
    }

    public void setPanelShowing(boolean showing) {
        panelShowing = showing;
        if (listener != null) {
            listener.onPanelChanged(!showing);
        }
    }

    /** Closes whatever panel the bar has open. */
    public void dismissPopups() {
        if (panelShowing) {
            setPanelShowing(false);
        }
    }

    /** Draws the dots again from the state. */
    public void refresh() {
        setDot(R.id.h7_bottom_msg_dot, messageDot);
        setDot(R.id.h7_bottom_fly_dot, flyCardDot && !audioMode && playing);
        if (listener != null) {
            listener.onActionsRefreshed();
        }
    }

    public boolean isShowBuff() {
        return showBuff;
    }

    public void release() {
        dismissPopups();
        listener = null;
    }

    private void setDot(int id, boolean show) {
        View dot = bottomView.findViewById(id);
        if (dot != null) {
            dot.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** Follows the gift panel: while it shows, it is the bar's open panel. */
    public void setGiftEventSubject(GiftEventSubject subject) {
        if (subject != null) {
            subject.addObserver(event -> {
                if (event.type == GiftEvent.TYPE.GIFT_VIEW_SHOWED) {
                    setPanelShowing(true);
                } else if (event.type == GiftEvent.TYPE.GIFT_VIEW_DISMISSED) {
                    setPanelShowing(false);
                }
            });
        }
    }

    /** Whether the live plays: the fly-card dot shows only while it does. */
    public void setPlaying(boolean playing) {
        this.playing = playing;
        refresh();
    }

    private boolean playing = true;
}
