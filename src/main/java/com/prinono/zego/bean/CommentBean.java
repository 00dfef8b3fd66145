package com.prinono.zego.bean;

/**
 * The reply to a sent room comment: the seconds the user must wait before the next one.
 */
public class CommentBean {
    public int waittime;
}
