package com.bralefen.bean;

/**
 * The app's style changed: type 0 light, 1 dark.
 */
public class StyleBean {
    public int type;
}
