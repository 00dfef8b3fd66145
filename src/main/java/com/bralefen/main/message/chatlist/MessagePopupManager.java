package com.bralefen.main.message.chatlist;

import android.app.Dialog;
import android.view.WindowManager;

/**
 * Sizes the message screens' popups.
 */
public class MessagePopupManager {
    /** Gives a showing dialog's window the width in pixels, as when the screen turns. */
    public static void updateDialogWidth(Dialog dialog, int width) {
        if (dialog == null || !dialog.isShowing() || dialog.getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = width;
        dialog.getWindow().setAttributes(params);
    }

    /** The room's message popup this manager shows, if one is up. */
    private Dialog popup;

    /** Dismisses the popup (the room turns, or closes its dialogs). */
    public void O() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    /** Whether the popup is showing: the room then holds back its own tips. */
    public boolean U() {
        return popup != null && popup.isShowing();
    }

    /** The screen's width changed: the popup takes it. */
    public void Y(int width) {
        updateDialogWidth(popup, width);
    }

    /** The room goes away: the popup is dismissed and let go. */
    public void Z() {
        O();
        popup = null;
    }
}
