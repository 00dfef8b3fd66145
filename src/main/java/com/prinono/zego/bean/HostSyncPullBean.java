package com.prinono.zego.bean;

/** What the host's own sync pull carries. */
public class HostSyncPullBean {
    /** The host's buff gift price now ("buff_price", keyed to the host's uid). */
    public static class BuffPrice {
        public String gift_id;
        public long price;
    }
}
