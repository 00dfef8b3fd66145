package com.bralefen.wallet.bean;

/** The user's wallet: its account and balance of coins. */
public class WalletBean {
    public PocketBean account;
}
