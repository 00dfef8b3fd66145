package com.bralefen.detail.refactor;

/**
 * Mode of a layout dispatch. ModeDispatch compares against it to decide whether to build a new
 * dispatch.
 */
public enum ModeStateMatch$State {
    LIVE("live"),
    GAME("game");

    private String explain;

    ModeStateMatch$State(String explain) {
        this.explain = explain;
    }

}
