package com.bralefen.guard.dialog;

/** The expedition list closed. */
public interface ExpeditionListDialogListener {
    void onFinished();
}
