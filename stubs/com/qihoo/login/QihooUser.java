package com.qihoo.login;

/**
 * Stand-in for the 360 account SDK's user (not served by any registry): its id and token (never made: the stand-in never signs in).
 */
public class QihooUser {
    public String getId() {
        return null;
    }

    public String getToken() {
        return null;
    }
}
