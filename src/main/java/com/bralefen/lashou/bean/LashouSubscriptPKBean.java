package com.bralefen.lashou.bean;

/**
 * An activity subscript of the live room showing a PK's two sides (type 1002).
 */
public class LashouSubscriptPKBean extends LashouSubscriptDefaultBean {
}
