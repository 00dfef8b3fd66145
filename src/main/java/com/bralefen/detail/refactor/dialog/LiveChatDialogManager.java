/*
 * Keeps at most one chat dialog open for the live page: showChatDialog dismisses any previous
 * dialog before it creates and shows a new one, and dismissDialog closes and forgets it.
 */
package com.bralefen.detail.refactor.dialog;

import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.bean.AuchorBean;
import com.bralefen.newimchat.main.ImChatDialog;

import org.jetbrains.annotations.Nullable;

public final class LiveChatDialogManager {

    /**
     * 聊天弹窗
     */
    private int dialogType = 1;
    private ImChatDialog chatDialog;

    private final boolean isActivityInvalid(BaseFragmentActivity activity) {
        // A null activity counts as invalid. A finishing or destroyed activity is invalid too.
        if (activity == null) return true;
        return activity.isFinishing() || activity.isDestroyedActivity();
    }

    public final void dismissDialog() {
        if (chatDialog != null) {
            if (chatDialog.isShowing()) chatDialog.dismiss();
        }
        // The reference is cleared even when the dialog was not showing, so a later show always
        // builds a fresh one.
        chatDialog = null;
    }

    public final void showChatDialog(@Nullable AuchorBean feedAuthor, @Nullable BaseFragmentActivity activity,
                        boolean isSquare, boolean isSPlayer, boolean isAnchor) {
        // Returns without touching an existing dialog when there is no author or no usable
        // activity.
        if (feedAuthor == null) return;
        if (isActivityInvalid(activity)) return;
        dismissDialog();
        chatDialog = new ImChatDialog(activity, 1, feedAuthor, dialogType, isSquare, isSPlayer, 0, isAnchor);
        if (chatDialog != null) {
            chatDialog.setRefer(3);
            chatDialog.show();
        }
    }
}
