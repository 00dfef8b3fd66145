/*
 * Builds the layout in code: a padded column with the message over a right-aligned row holding
 * cancel, then OK. Each button calls its click method and then dismisses. The dialog's own dismiss
 * listener calls Trigger(null) on every dismissal, whether by button, back key, outside tap or
 * code. So a button press reports twice: the click first, then Trigger.
 */
package com.bralefen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A confirm dialog: a message, a cancel and an OK button. The listener hears which button was
 * pressed, then Trigger once the dialog is dismissed, however that happened.
 */
public class CustomDialogNew extends Dialog {
    public interface DismissListener {
        void Trigger(Object object);

        void onCLickOk();

        void onClickCancel();
    }

    private final TextView content;
    private final LinearLayout root;
    private DismissListener listener;
    /**
     * Public, so other code can change it. okButton sits in the buttons row, whose parent is root,
     * and code that climbs its parents relies on that nesting.
     */
    public final Button okButton;
    public Button cancelButton;

    public CustomDialogNew(Context context) {
        super(context);
        // 16 dp in pixels, truncated: density 1.5 gives 24 and density 2.75 gives 44.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        content = new TextView(context);
        content.setPadding(0, 0, 0, pad);
        root.addView(content);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        Button cancel = cancelButton = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClickCancel();
            }
            dismiss();
        });
        Button ok = new Button(context);
        okButton = ok;
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCLickOk();
            }
            dismiss();
        });
        buttons.addView(cancel);
        buttons.addView(ok);
        root.addView(buttons);
        setContentView(root);
        // This fills the dialog's single dismiss-listener slot; calling setOnDismissListener again
        // from outside replaces it, and Trigger stops.
        setOnDismissListener(d -> {
            if (listener != null) {
                listener.Trigger(null);
            }
        });
    }

    public void setContent(String text) {
        content.setText(text);
    }

    public void setDismissListener(DismissListener listener) {
        this.listener = listener;
    }

    public void setOkText(String text) {
        okButton.setText(text);
    }

    public void setCancelText(String text) {
        cancelButton.setText(text);
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    /**
     * Same effect as setCancelVisible. GONE also frees the space, so OK sits alone at the row's
     * end.
     */
    public void setCancelButtonVisible(boolean visible) {
        cancelButton.setVisibility(visible ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    /** Whether the back key closes the dialog. */
    public void setBackCancelable(boolean cancelable) {
        // False also stops outside taps from closing the dialog, since the platform only cancels
        // on an outside touch when the dialog is cancelable.
        setCancelable(cancelable);
    }

    public void setCancelVisible(boolean visible) {
        cancelButton.setVisibility(visible ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    /** Lays the dialog out again after its texts changed while it shows. */
    public void refresh() {
        root.requestLayout();
    }
}
