package com.bralefen.detail.refactor.dialog;

/**
 * The window that holds a more menu: the menu closes it after an item is tapped.
 */
public interface LiveMoreMenuListener {
    void dismiss();
}
