package com.bralefen.sharelink.bean;

/**
 * Posted on the event bus when a shared code's jump asks the room to close the user's link-mic.
 */
public class SharelinkColseLinkBean {
}
