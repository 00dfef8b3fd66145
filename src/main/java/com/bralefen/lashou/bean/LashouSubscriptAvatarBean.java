package com.bralefen.lashou.bean;

/**
 * An activity subscript of the live room showing an avatar (type 1003).
 */
public class LashouSubscriptAvatarBean extends LashouSubscriptDefaultBean {
}
