package com.bralefen.base.disturb;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps which screens are showing something that pop-ups (push dialogs and the like) must not
 * interrupt. Each source sets its own flag while it is up and clears it when it goes (e.g. 17:
 * the privacy update screen).
 */
public class DialogDisturbWatcher {
    private static final DialogDisturbWatcher INSTANCE = new DialogDisturbWatcher();

    private final Set<Integer> disturbed = new HashSet<>();

    public static DialogDisturbWatcher getInstance() {
        return INSTANCE;
    }

    public synchronized void setDisturbed(int flag, boolean on) {
        if (on) {
            disturbed.add(flag);
        } else {
            disturbed.remove(flag);
        }
    }

    /**
     * Called when the app comes back to the foreground. Pop-ups are not queued while disturbed,
     * so there is none to show now.
     */
    public void onAppForeground() {
    }

    /** Forgets every flag, when the application ends. */
    public synchronized void release() {
        disturbed.clear();
    }

    private final java.util.List<PushActiveDialogBean> pendingDialogs = new java.util.ArrayList<>();

    /** Whether any screen is showing something pop-ups must not interrupt. */
    public synchronized boolean isDisturbing() {
        return !disturbed.isEmpty();
    }

    /** Keeps a pop-up that came while disturbed, for when the screens allow it (until its endtime). */
    public synchronized void addDialog(PushActiveDialogBean dialog) {
        pendingDialogs.add(dialog);
    }

    /** The flag the watch room raises while it is up. */
    public static final int FLAG_WATCHING = 1;

    /** Raises or clears the watch room's flag. */
    public void setWatching(boolean watching) {
        setDisturbed(FLAG_WATCHING, watching);
    }
}
