/*
 * Builds, in its constructor, a vertical list of three text rows from two parallel arrays, one row
 * per resolution. A tap on a row stores that row's value, tells the listener if one is set, and
 * closes the dialog.
 */
package com.bralefen.me.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ruzuo.hj.R;

import com.bralefen.manager.PreferenceManagerLite;

/**
 * Picks the live player's resolution (360, 504 or 720): the pick is stored ("resolution_select",
 * which PreferenceManager.getResolutionSelect reads) and told to the listener.
 */
public class ResolutionDialog extends Dialog {
    public interface OnSelectResolution {
        void onResolutionSelected(int resolution);
    }

    /**
     * Paired with LABELS by index, so both arrays must keep the same length and order; the loop
     * runs over this array's length.
     */
    private static final int[] RESOLUTIONS = {360, 504, 720};
    private static final int[] LABELS = {R.string.resolution_360, R.string.resolution_504, R.string.resolution_720};
    private OnSelectResolution listener;

    public ResolutionDialog(Context context) {
        super(context);
        setTitle(R.string.resolution_title);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        // 16 density-independent pixels turned into pixels for the padding on all four sides: on a
        // screen of density 2.0 it is 32.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < RESOLUTIONS.length; i++) {
            final int resolution = RESOLUTIONS[i];
            TextView item = new TextView(context);
            item.setText(LABELS[i]);
            item.setPadding(pad, pad, pad, pad);
            item.setOnClickListener(v -> {
                PreferenceManagerLite.putIntPref("resolution_select", resolution);
                // The listener is optional; the value is stored even when none was set.
                if (listener != null) {
                    listener.onResolutionSelected(resolution);
                }
                dismiss();
            });
            list.addView(item);
        }
        setContentView(list);
    }

    public void setOnSelectResolution(OnSelectResolution listener) {
        this.listener = listener;
    }
}
