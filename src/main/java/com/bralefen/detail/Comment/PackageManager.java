package com.bralefen.detail.Comment;

import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

/**
 * The room's red packet ("package") popup: it follows the room's orientation and goes away with
 * the room.
 */
public class PackageManager {
    private final FragmentActivity activity;
    private boolean horizontal;
    private Dialog dialog;

    public PackageManager(FragmentActivity activity, boolean horizontal) {
        this.activity = activity;
        this.horizontal = horizontal;
    }

    /** The room turned: a showing popup is closed, the next one opens for the new orientation. */
    public void setHorizontal(boolean horizontal) {
        if (this.horizontal != horizontal) {
            dismiss();
        }
        this.horizontal = horizontal;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /** The room closes. */
    public void m() {
        dismiss();
    }
}
