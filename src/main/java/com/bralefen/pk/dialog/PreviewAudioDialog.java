/*
 * Builds the audio-switch prompt in code as three centered 48dp rows on white: a question with no
 * tap action, a confirm row and a cancel row.
 */
package com.bralefen.pk.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bralefen.utils.DisplayUtils;

/** Offers the broadcaster the switch to an audio live; the confirm tap goes to its listener, cancel just closes. */
public class PreviewAudioDialog extends DialogFragment {
    private View.OnClickListener confirmListener;

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        confirmListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        addRow(root, "Switch to audio live?", null);
        addRow(root, "Confirm", v -> {
            // Confirm does not close the dialog itself; with no listener set, the tap does
            // nothing.
            if (confirmListener != null) confirmListener.onClick(v);
        });
        // dismissAllowingStateLoss lets cancel close the dialog even after the host's state is
        // saved, where a plain dismiss would throw.
        addRow(root, "Cancel", v -> dismissAllowingStateLoss());
        return root;
    }

    private void addRow(LinearLayout root, String text, View.OnClickListener click) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setTextColor(0xFF333333);
        // A null listener, as on the question row, leaves the row with no tap action.
        row.setOnClickListener(click);
        root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(48)));
    }
}
