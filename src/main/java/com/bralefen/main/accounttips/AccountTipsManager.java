/*
 * Exposes a static, process-wide flag held in an AtomicBoolean; it starts false, and only a read
 * is offered.
 */
package com.bralefen.main.accounttips;

import java.util.concurrent.atomic.AtomicBoolean;

public class AccountTipsManager {

    private static AtomicBoolean tipsVisible = new AtomicBoolean(false);

    public static boolean isTipsVisible() {
        return tipsVisible.get();
    }

}
