package com.bralefen.comm.chatroomresults;

/** How a packet sent on the in-house channel ended: 0 sent, else why not. */
public class Result {
    public final int code;
    public final String message;

    public Result(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
