package com.bralefen.newimchat.main;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.ruzuo.hj.R;

import com.bralefen.bean.AuchorBean;

/**
 * The chat with one user as a half-screen dialog over the live room (ImChatActivity's page in a
 * dialog): its title names the user. The room's kind (square, S-player), the mode, dialog type and
 * whether the viewer is the anchor change nothing on this page yet.
 */
public class ImChatDialog extends Dialog {
    private int refer;

    public ImChatDialog(Context context, int mode, AuchorBean user, int dialogType, boolean isSquare,
                        boolean isSPlayer, int position, boolean isAnchor) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.message_page);
        String name = user.getVerifiedName();
        ((TextView) findViewById(R.id.message_page_title)).setText(
                context.getString(R.string.message_page_chat, name == null || name.isEmpty() ? user.uid : name));
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, context.getResources().getDisplayMetrics().heightPixels / 2);
        }
    }

    /** Where the chat was opened from (3: the live room). */
    public void setRefer(int refer) {
        this.refer = refer;
    }

    /** How many chat dialogs are on screen now. */
    private static int shownCount;

    public static boolean isAnyShown() {
        return shownCount > 0;
    }

    @Override
    protected void onStart() {
        super.onStart();
        shownCount++;
    }

    @Override
    protected void onStop() {
        super.onStop();
        shownCount = Math.max(0, shownCount - 1);
    }

    /** A group's chat as a dialog width px wide at the bottom, shown at once. */
    public static ImChatDialog show(String groupId, android.app.Activity activity, int width, int dialogType) {
        ImChatDialog dialog = new ImChatDialog(activity, groupId, width);
        dialog.show();
        return dialog;
    }

    private ImChatDialog(Context context, String groupId, int width) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.message_page);
        ((TextView) findViewById(R.id.message_page_title)).setText(context.getString(R.string.message_page_chat, groupId));
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(width, context.getResources().getDisplayMetrics().heightPixels / 2);
        }
    }
}
