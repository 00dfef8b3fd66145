/*
 * Builds its layout in code, a text over a confirm and a cancel button, and pins the window to the
 * bottom. Each button first dismisses the dialog and then calls its listener method; confirm maps
 * to onDismiss. Closing by the back key or an outside tap calls neither method, since no dismiss
 * or cancel listener is registered on the dialog.
 */
package com.bralefen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A question at the screen's bottom with a confirm and a cancel button; the listener hears which. */
public class CustomBottomDialog extends Dialog {
    /** What the dialog tells: confirmed (onDismiss), cancelled, or a result it produced. */
    public abstract static class DismissListener {
        public abstract void onDismiss();

        public abstract void onResult(Object o);

        public abstract void onCancel();
    }

    private final TextView content;
    private final Button confirm;
    private final Button cancel;
    private DismissListener listener;

    public CustomBottomDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        content = new TextView(context);
        confirm = new Button(context);
        cancel = new Button(context);
        root.addView(content);
        root.addView(confirm);
        root.addView(cancel);
        setContentView(root);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
        }
        confirm.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onDismiss();
            }
        });
        cancel.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        });
    }

    /**
     * The listener is read at click time, so it may be set after construction. It may also be
     * null, in which case the buttons only close the dialog.
     */
    public void setDismissListener(DismissListener listener) {
        this.listener = listener;
    }

    public void setContent(CharSequence text) {
        content.setText(text);
    }

    public void setConfirmText(CharSequence text) {
        confirm.setText(text);
    }

    public void setCancelText(CharSequence text) {
        cancel.setText(text);
    }
}
