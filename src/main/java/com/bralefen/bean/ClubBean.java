package com.bralefen.bean;

/**
 * A fans group (club) of an anchor.
 */
public class ClubBean {
    public String anchor_uid;
}
