package com.bralefen.imchat.ui.bean;

/** A screen over the live room opened (mode 1) or closed (mode 2): the room adjusts its input. */
public class ChangeInputMode {
    public int mode;
}
