package com.bralefen.checkin.bean;

/** Posted on the app's bus to have the check-in shown again; from says who asked (1: the live room was left). */
public class CheckinEvent {
    public int from;

    public CheckinEvent(int from) {
        this.from = from;
    }
}
