/*
 * Lays out three tappable text rows in a vertical LinearLayout built in code and makes it the
 * dialog's content. Every row runs its own action first and then dismisses the dialog, so the
 * listener is called while the dialog is still showing. The first two rows get their text from
 * setItemContent, and the third uses the platform's cancel string.
 */
package com.qihoo.qchatkit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A bottom sheet of two options and a cancel line; a tap tells the listener and dismisses it.
 */
public class BottomListOptDialog extends Dialog {
    public interface DialogDismissListener {
        void onClickItem1();

        void onClickItem2();

        void onClickCancel();
    }

    private final TextView item1;
    private final TextView item2;
    /**
     * Read when a row is tapped, not when the dialog is built, so it can be set or replaced after
     * construction; while it is null a tap only dismisses.
     */
    private DialogDismissListener listener;

    public BottomListOptDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        item1 = addItem(root, v -> {
            if (listener != null) {
                listener.onClickItem1();
            }
        });
        item2 = addItem(root, v -> {
            if (listener != null) {
                listener.onClickItem2();
            }
        });
        addItem(root, v -> {
            if (listener != null) {
                listener.onClickCancel();
            }
        }).setText(android.R.string.cancel);
        setContentView(root);
    }

    private TextView addItem(LinearLayout root, View.OnClickListener onClick) {
        // 16 dp in pixels, so 32 px at density 2.0.
        int pad = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        TextView item = new TextView(getContext());
        item.setPadding(pad, pad, pad, pad);
        // Wraps each row's action so that dismiss always follows it.
        item.setOnClickListener(v -> {
            onClick.onClick(v);
            dismiss();
        });
        root.addView(item);
        return item;
    }

    /**
     * The two option rows show no text until this is called.
     */
    public void setItemContent(String first, String second) {
        item1.setText(first);
        item2.setText(second);
    }

    public void setDialogDismissListener(DialogDismissListener listener) {
        this.listener = listener;
    }
}
