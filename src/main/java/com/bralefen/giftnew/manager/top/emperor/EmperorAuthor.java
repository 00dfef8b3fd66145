package com.bralefen.giftnew.manager.top.emperor;

/** The anchor an emperor buff is on. */
public class EmperorAuthor {
}
