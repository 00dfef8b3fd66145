/*
 * Keeps one weakly held listener in a static slot and relays state-change notifications to it;
 * setting a listener replaces any earlier one.
 */
package com.bralefen.lashou;

import java.lang.ref.WeakReference;

public class NobleIdGlobalState {

    private static WeakReference<NobleIdStateListener> listenerRef;

    public static void notifyStateChanged() {
        if (listenerRef != null && listenerRef.get() != null) {
            listenerRef.get().onStateChanged();
        }
    }

    public static void setListener(NobleIdStateListener listener) {
        if (listener == null) {
            return;
        }
        listenerRef = new WeakReference<>(listener);
    }

    /**
     * Clears the slot only if the given listener is the one held, compared by identity; otherwise
     * returns false and leaves it in place.
     */
    public static boolean removeListener(NobleIdStateListener listener) {
        if (listener == null || listenerRef == null || listenerRef.get() != listener) {
            return false;
        }
        listenerRef = null;
        return true;
    }

    public interface NobleIdStateListener {
        void onStateChanged();
    }
}
