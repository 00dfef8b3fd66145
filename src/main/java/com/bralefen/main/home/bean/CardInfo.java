package com.bralefen.main.home.bean;

/**
 * One card of the hot feed's card strip (or one picture of a profile's wall): its picture.
 */
public class CardInfo {
    public String image;
}
