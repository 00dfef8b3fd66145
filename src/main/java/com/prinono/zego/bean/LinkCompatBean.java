package com.prinono.zego.bean;

/**
 * The room's "compat" sync value: the combined stream a client of at least the given android
 * version switches to.
 */
public class LinkCompatBean {
    public Data data;

    public static class Data {
        public CombineSn combineSn;
    }

    public static class CombineSn {
        public String android;
        public String sn;
        public String usign;
        public String channel;
    }
}
