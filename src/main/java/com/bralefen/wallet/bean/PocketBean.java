package com.bralefen.wallet.bean;

/** A wallet's account: its balance of coins. */
public class PocketBean {
    public long balance;
}
