package com.bralefen.bean;

/**
 * The score badge shown with a user: its type and icon url.
 */
public class ScoreInfo implements java.io.Serializable {
    public int type;
    public String icon;
}
