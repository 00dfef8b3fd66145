package com.bralefen.bean.wallet;

/** Whether the user holds a world red packet to send (its count). */
public class GetPocketWorldRedPKGBean {
    public boolean has_redpacket;
    public int num;
}
