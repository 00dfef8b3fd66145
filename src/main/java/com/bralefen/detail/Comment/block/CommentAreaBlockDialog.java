/*
 * Builds the block sheet in code around the shared CommentAreaBlockManager flag: a label showing
 * the state and a button that flips it, keeping no flag of its own.
 */
package com.bralefen.detail.Comment.block;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ruzuo.hj.R;

import com.bralefen.utils.DisplayUtils;

/**
 * The room's "block messages" sheet: says whether the comment area is blocked and turns it on
 * or off (CommentAreaBlockManager keeps the choice for the room).
 */
public class CommentAreaBlockDialog extends Dialog {
    private final TextView state;
    private final Button toggle;

    public CommentAreaBlockDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = DisplayUtils.dpToPx(16);
        root.setPadding(pad, pad, pad, pad);
        state = new TextView(context);
        toggle = new Button(context);
        toggle.setId(R.id.comment_block_toggle);
        root.addView(state);
        root.addView(toggle);
        setContentView(root);
        toggle.setOnClickListener(v -> {
            // The flag is read and then written back flipped, so from unblocked one tap blocks and
            // a second tap unblocks.
            CommentAreaBlockManager.getInstance().setBlocked(!CommentAreaBlockManager.getInstance().isBlocked());
            refresh();
        });
        // Fills both texts at construction so they are not blank before show.
        refresh();
    }

    @Override
    public void show() {
        // Redone on show because the flag may have changed since construction, by clear on leaving
        // a room or by loadBlockSettings.
        refresh();
        super.show();
    }

    private void refresh() {
        boolean blocked = CommentAreaBlockManager.getInstance().isBlocked();
        // When blocked, the label reads on and the button offers to show; when unblocked, the
        // reverse.
        state.setText(blocked ? R.string.comment_block_on : R.string.comment_block_off);
        toggle.setText(blocked ? R.string.comment_block_show : R.string.comment_block_hide);
    }
}
