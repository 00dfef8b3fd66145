/*
 * Builds its layout in code: a larger title, the message, and a row holding cancel, then OK. Each
 * button dismisses the dialog before calling its listener method. No dismiss listener is
 * registered on the dialog, so the back key or an outside tap closes it with no callback.
 */
package com.bralefen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A confirm dialog with a title, a message, a cancel and an OK button; the listener hears which
 * button was pressed.
 */
public class CustomDialogV2 extends Dialog {
    public interface DismissListener {
        void onClickCancel();

        void onClickOk();

        void trigger(Object object);
    }

    private final TextView title;
    private final TextView content;
    private DismissListener listener;

    public CustomDialogV2(Context context) {
        super(context);
        // 16 dp as pixels. The message gets half of it above and all of it below, so at density 3
        // that is 48 px, with 24 above.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        title = new TextView(context);
        // A bare number here is taken in sp, so the title scales with the user's font size.
        title.setTextSize(18);
        root.addView(title);
        content = new TextView(context);
        content.setPadding(0, pad / 2, 0, pad);
        root.addView(content);
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClickCancel();
            }
        });
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClickOk();
            }
        });
        buttons.addView(cancel);
        buttons.addView(ok);
        root.addView(buttons);
        setContentView(root);
    }

    public void setTitleText(String text) {
        title.setText(text);
    }

    public void setContentText(String text) {
        content.setText(text);
    }

    /**
     * Read when a button is clicked, so it can be set after construction; null means the buttons
     * only close the dialog.
     */
    public void setDismissListener(DismissListener listener) {
        this.listener = listener;
    }
}
