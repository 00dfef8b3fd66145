package com.prinono.zego;

import android.app.AlertDialog;
import android.content.Context;

import cn.ruzuo.hj.R;

/**
 * Asks a noble viewer whether to stay invisible in the room: stay invisible, show himself
 * (break his invisibility), or not now.
 */
public class NobleInvisibleHelper {
    private static final NobleInvisibleHelper INSTANCE = new NobleInvisibleHelper();
    private AlertDialog dialog;

    /**
     * What the viewer chose. Callers that only tell "invisible" from "not now" override onConfirm
     * and onCancel: showing himself then counts as not now.
     */
    public interface InvisibleDialogCallBack {
        default void onShow() {
        }

        default void onConfirm() {
        }

        void onCancel();

        /** He chose to stay invisible (after onConfirm). */
        default void onKeepInvisible() {
        }

        /** He chose to show himself. */
        default void onBreakInvisibility() {
            onCancel();
        }
    }

    /** Told when the viewer broke his invisibility elsewhere in the room. */
    public interface InvisibleCallBack {
        void onBreakInvisibility();
    }

    public static NobleInvisibleHelper getInstance() {
        return INSTANCE;
    }

    public void showInvisibleDialog(Context context, InvisibleDialogCallBack callBack) {
        clear();
        dialog = new AlertDialog.Builder(context)
                .setMessage(R.string.noble_invisible_ask)
                .setPositiveButton(R.string.noble_invisible_yes, (d, w) -> {
                    callBack.onConfirm();
                    callBack.onKeepInvisible();
                })
                .setNeutralButton(R.string.noble_invisible_show, (d, w) -> callBack.onBreakInvisibility())
                .setNegativeButton(R.string.noble_invisible_no, (d, w) -> callBack.onCancel())
                .show();
        callBack.onShow();
    }

    /** Closes the dialog if it is still open (the room is closing). */
    public void clear() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
