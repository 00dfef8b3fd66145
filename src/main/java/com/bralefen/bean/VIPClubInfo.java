package com.bralefen.bean;

/**
 * A user's VIP club membership, kept by UserUtils as the JSON the server sends. Its fields come
 * with the screens that read them.
 */
public class VIPClubInfo implements java.io.Serializable {
}
