package com.bralefen.autoinvite;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * Holds the invite waiting for the live room and what became of each invited live (its state, by live
 * id). An invite consumed or cancelled is no longer offered.
 */
public class AutoInviteLiveData {
    public static final AutoInviteLiveData INSTANCE = new AutoInviteLiveData();

    private final InviteLive inviteLive = new InviteLive();
    private final HashMap<String, Integer> states = new HashMap<>();

    private AutoInviteLiveData() {
    }

    public InviteLive getInviteLive() {
        return inviteLive;
    }

    /** The invite was used (the viewer is in its live): it is offered no more. */
    public void consume(AutoInvite invite) {
        if (invite != null && invite == inviteLive.getValue()) {
            inviteLive.setValue(null);
        }
    }

    /** The viewer left the invited live: its state is dropped and, if it is the one offered, the invite too. */
    public void cancel(String relateId) {
        states.remove(relateId);
        AutoInvite invite = inviteLive.getValue();
        if (invite != null && TextUtils.equals(invite.getLiveId(), relateId)) {
            inviteLive.setValue(null);
        }
    }

    /** Keeps how the viewer came to the invited live (its invite type). */
    public void setState(String relateId, int state) {
        states.put(relateId, state);
    }
}
