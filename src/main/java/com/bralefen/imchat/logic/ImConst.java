package com.bralefen.imchat.logic;

/**
 * The IM's constants.
 */
public class ImConst {
    /** Sessions read from the store at a time. */
    public static final int SESSION_PAGE_SIZE = 20;
}
