package com.bralefen.main.home.bean;

/**
 * One card of a banner: its image.
 */
public class CardInfo {
    public String image;
}
