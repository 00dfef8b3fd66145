package com.bralefen.link;

/** A quick PK's stream: the own stream's sn and the opponent's uid. */
public class QuickPkInfo {
    public final String sn;
    public final String uid;

    public QuickPkInfo(String sn, String uid) {
        this.sn = sn;
        this.uid = uid;
    }
}
