package com.bralefen.comm.chatroom;

/** Who the in-house channel signs in as. */
public class AccountInfo {
    public final String uid;
    public final String token;
    public final String signature;

    public AccountInfo(String uid, String token, String signature) {
        this.uid = uid;
        this.token = token;
        this.signature = signature;
    }
}
