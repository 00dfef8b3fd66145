package com.bralefen.bean;

/**
 * A user's verification: its type, the verified name and the credentials shown with it.
 */
public class VerifiedBean implements java.io.Serializable {
    public int type;
    public String realname;
    public String credentials;
    public boolean official;
}
