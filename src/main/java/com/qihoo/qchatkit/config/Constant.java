package com.qihoo.qchatkit.config;

/**
 * The chat kit's constants.
 */
public class Constant {
    /** How a chat screen is shown: full screen in portrait, or in the live room's landscape panel. */
    public enum ChatViewType {
        PORTRAIT, LANDSCAPE
    }
}
