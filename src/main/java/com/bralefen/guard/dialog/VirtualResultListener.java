package com.bralefen.guard.dialog;

/** What a virtual PK's result dialog asks of its host. */
public interface VirtualResultListener {
    /** Open the guard list named name. */
    void onShowGuardList(String name);

    /** A hint's page (its link) was tapped; hosts that open no page leave it. */
    default void onActionClick(String action) {
    }
}
