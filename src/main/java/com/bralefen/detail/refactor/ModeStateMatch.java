package com.bralefen.detail.refactor;

/**
 * Which kind of layout dispatch a mode is matched to.
 */
public class ModeStateMatch {
    /**
     * Mode of a layout dispatch. ModeDispatch compares against it to decide whether to build a new
     * dispatch.
     */
    public enum State {
        LIVE("live"),
        GAME("game");

        private String explain;

        State(String explain) {
            this.explain = explain;
        }

    }
}
