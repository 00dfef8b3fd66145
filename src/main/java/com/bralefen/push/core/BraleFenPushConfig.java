package com.bralefen.push.core;

import com.bralefen.comm.chatroom.AccountInfo;

/**
 * Who the in-house push channel signs in as: the user id, its token and the token's signature
 * (null for a guest).
 */
public class BraleFenPushConfig {
    private final String userId;
    private final String token;
    private final String tokenSignature;

    public BraleFenPushConfig(String userId, String token, String tokenSignature) {
        this.userId = userId;
        this.token = token;
        this.tokenSignature = tokenSignature;
    }

    public AccountInfo getAccountInfo() {
        return new AccountInfo(userId, token, tokenSignature);
    }
}
