/*
 * column makes a vertical LinearLayout the dialog's content and returns it. button then appends to
 * that column, so buttons fall below the texts in the order they are added.
 */
package com.bralefen.detail.emperor;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds the emperor worship dialogs' content: a column of a text and buttons.
 */
final class EmperorDialogs {
    /**
     * Static helpers only, so no instances.
     */
    private EmperorDialogs() {
    }

    static LinearLayout column(Dialog dialog, CharSequence title, CharSequence text) {
        Context context = dialog.getContext();
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        // 16dp converted to pixels: a density of 2.0 gives 32 px, and the int cast truncates
        // fractions.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        column.setPadding(pad, pad, pad, pad);
        // A null or empty title or text adds no view.
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(context);
            titleView.setTextSize(17);
            titleView.setText(title);
            column.addView(titleView);
        }
        if (!TextUtils.isEmpty(text)) {
            TextView textView = new TextView(context);
            textView.setText(text);
            column.addView(textView);
        }
        dialog.setContentView(column);
        return column;
    }

    static Button button(LinearLayout column, int textRes, Runnable onClick) {
        Button button = new Button(column.getContext());
        button.setText(textRes);
        // Only runs onClick: the button does not dismiss the dialog by itself.
        button.setOnClickListener(v -> onClick.run());
        column.addView(button);
        return button;
    }
}
