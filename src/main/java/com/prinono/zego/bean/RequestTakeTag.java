package com.prinono.zego.bean;

/**
 * The reply to taking or dropping a caption tag: whether it succeeded.
 */
public class RequestTakeTag {
    public boolean result;
}
