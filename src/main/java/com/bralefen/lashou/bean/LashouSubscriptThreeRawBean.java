package com.bralefen.lashou.bean;

/**
 * An activity subscript of the live room showing three rows of text (type 1001).
 */
public class LashouSubscriptThreeRawBean extends LashouSubscriptDefaultBean {
}
