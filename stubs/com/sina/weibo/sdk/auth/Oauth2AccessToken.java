package com.sina.weibo.sdk.auth;

/**
 * Stand-in for the Weibo SDK's access token, under the shrunk member names the app calls:
 * e() the user id, a() the access token. The stand-in never signs in, so none is ever made.
 */
public class Oauth2AccessToken {
    public String e() {
        return null;
    }

    public String a() {
        return null;
    }
}
