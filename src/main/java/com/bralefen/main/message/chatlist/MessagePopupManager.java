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
}
