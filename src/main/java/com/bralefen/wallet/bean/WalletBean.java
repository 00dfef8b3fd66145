package com.bralefen.wallet.bean;

/** The user's wallet: its account and balance of coins. */
public class WalletBean {
    public Account account;

    public static class Account {
        public long balance;
    }
}
