package com.bralefen.wallet.bean;

/** A wallet's account: its balance of coins. */
public class PocketBean {
    public long balance;

    /** Whose account it is, when it was counted (seconds) and the income (coins) counted that day. */
    public String uid;
    public long datetime;
    public long income;

    public long getIncome() {
        return income;
    }

    /** The user's rank by moments (clips). */
    public int moment_rank;
}
