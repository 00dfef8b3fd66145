package com.prinono.zego;

import android.app.AlertDialog;
import android.content.Context;

import cn.ruzuo.hj.R;

/**
 * Asks a noble viewer whether to enter the room invisibly.
 */
public class NobleInvisibleHelper {
    private static final NobleInvisibleHelper INSTANCE = new NobleInvisibleHelper();

    public interface InvisibleDialogCallBack {
        void onShow();

        void onConfirm();

        void onCancel();
    }

    public static NobleInvisibleHelper getInstance() {
        return INSTANCE;
    }

    public void showInvisibleDialog(Context context, InvisibleDialogCallBack callBack) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.noble_invisible_ask)
                .setPositiveButton(R.string.noble_invisible_yes, (d, w) -> callBack.onConfirm())
                .setNegativeButton(R.string.noble_invisible_no, (d, w) -> callBack.onCancel())
                .show();
        callBack.onShow();
    }

    /** Hears that the viewer's invisibility was broken (they spoke or sent a gift), so the room shows them. */
    public interface InvisibleCallBack {
        void onBreakInvisibility();
    }
}
