package com.bralefen.live;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** The users the host kicked out of the live: their comments and joins are no longer shown. */
public class KickUserListManager {
    private static final KickUserListManager INSTANCE = new KickUserListManager();
    private final Set<String> kicked = Collections.synchronizedSet(new HashSet<>());

    public static KickUserListManager getInstance() {
        return INSTANCE;
    }

    public void addKicked(String uid) {
        if (uid != null) {
            kicked.add(uid);
        }
    }

    public boolean isKicked(String uid) {
        return uid != null && kicked.contains(uid);
    }
}
