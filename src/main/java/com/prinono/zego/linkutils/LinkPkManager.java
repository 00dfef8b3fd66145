package com.prinono.zego.linkutils;

/** The link-PK side of a room's link (made by the room's link wrapper and handed to the play view). */
public class LinkPkManager {
}
