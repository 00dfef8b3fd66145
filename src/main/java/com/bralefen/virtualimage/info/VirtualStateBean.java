package com.bralefen.virtualimage.info;

/** Event: the virtual image state was reset (a new room opened); listeners drop what they showed. */
public class VirtualStateBean {
}
