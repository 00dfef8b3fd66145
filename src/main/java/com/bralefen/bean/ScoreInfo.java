package com.bralefen.bean;

/**
 * The score badge shown with a user: its type and icon url.
 */
public class ScoreInfo {
    public int type;
    public String icon;
}
