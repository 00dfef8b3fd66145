package com.bralefen.detail.Comment.block;

import android.content.Context;
import android.view.Gravity;

/** The anchor's "block messages" sheet: at the right in landscape, else at the bottom; the choice is kept. */
public class LiveCommentAreaBlockDialog extends CommentAreaBlockDialog {

    public LiveCommentAreaBlockDialog(Context context, boolean horizontal, boolean cancelOnTouchOutside) {
        super(context);
        setCanceledOnTouchOutside(cancelOnTouchOutside);
        if (getWindow() != null) {
            getWindow().setGravity(horizontal ? Gravity.END : Gravity.BOTTOM);
        }
        setOnDismissListener(d -> LiveCommentAreaBlockManager.getInstance().saveBlockSettings());
    }
}
