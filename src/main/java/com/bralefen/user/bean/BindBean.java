package com.bralefen.user.bean;

/**
 * One bound account: its source ("mobile", "wechat", ...) and its id there (rid; for a mobile, the
 * number with its country code in front).
 */
public class BindBean {
    public String source;
    public String rid;
}
