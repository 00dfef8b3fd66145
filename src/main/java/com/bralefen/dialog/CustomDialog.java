/*
 * Inflates the given layout with the given style and wires two optional views found by id; a
 * layout lacking one simply lacks that behaviour. Cancel dismisses and then calls onCancel, while
 * confirm only calls onConfirm and leaves the dialog open.
 */
package com.bralefen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import cn.ruzuo.hj.R;

/**
 * A dialog of the given style showing the given layout; its views custom_dialog_confirm and
 * custom_dialog_cancel (where the layout has them) call back the DismissListener.
 */
public class CustomDialog extends Dialog {
    public interface DismissListener {
        void onConfirm();

        void onTrigger(Object param);

        void onCancel();
    }

    private DismissListener dismissListener;

    public CustomDialog(Context context, int style, int layout) {
        super(context, style);
        setContentView(layout);
        View confirm = findViewById(R.id.custom_dialog_confirm);
        if (confirm != null) {
            // Confirm does not dismiss, so the listener must close the dialog itself; with no
            // listener set, a confirm tap does nothing.
            confirm.setOnClickListener(v -> {
                if (dismissListener != null) {
                    dismissListener.onConfirm();
                }
            });
        }
        View cancel = findViewById(R.id.custom_dialog_cancel);
        if (cancel != null) {
            cancel.setOnClickListener(v -> {
                dismiss();
                if (dismissListener != null) {
                    dismissListener.onCancel();
                }
            });
        }
    }

    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }
}
