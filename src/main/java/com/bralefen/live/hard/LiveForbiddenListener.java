package com.bralefen.live.hard;

import com.bralefen.push.PushLiveForbiddenBean;

/** Told when the anchor's live is forbidden (the push of type 298). */
public interface LiveForbiddenListener {
    void onLiveForbidden(PushLiveForbiddenBean bean);

    /** The forbidding was lifted. */
    default void onForbiddenCleared() {
    }
}
