package com.bralefen.detail.refactor.livefeature.actionbar;

import android.content.Context;

/** What the bottom bar's actions ask of the room. */
public interface IPlayBottomListener {
    /** Whether the room is shown upright. */
    boolean isPortrait();

    /** A bottom action was tapped. */
    void onActionClick();

    /** The bar was laid out again. */
    void onActionsRefreshed();

    /** A panel of the bar opened (closed false) or closed. */
    void onPanelChanged(boolean closed);

    /** The message panel was shown; onResume: the room is in front. */
    void onMessageShown(boolean onResume);

    /** The more panel was shown; onResume: the room is in front. */
    void onMoreShown(boolean onResume);

    Context getContext();
}
