package com.prinono.zego.lianmaipk.callback;

/** The covers laid over the link-PK's video halves while a side's video is off. */
public class LianmaiPkVideoCoverManager {
}
