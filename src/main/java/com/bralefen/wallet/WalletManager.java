package com.bralefen.wallet;

import java.util.HashMap;
import java.util.Map;

/** The last balance known of each user, as the wallet requests and gifts report it. */
public class WalletManager {
    private static final Map<String, Long> balances = new HashMap<>();

    public static synchronized long getBalance(String uid) {
        Long balance = balances.get(uid);
        return balance == null ? 0 : balance;
    }

    public static synchronized void updateBalance(String uid, long balance) {
        balances.put(uid, balance);
    }
}
