/*
 * Builds the mode picker in code: a row for the title and one for the subtitle, then one tappable
 * row per offered mode read from the parcelable "data" argument. Each mode row reports that mode's
 * position in a fixed video, audio, ar list, not its position in the offered list. It then closes
 * the dialog, and that close also fires the listener's onDismiss.
 */
package com.bralefen.pk.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bralefen.pk.bean.PreviewLiveH5Bean;
import com.bralefen.utils.DisplayUtils;

import java.util.Arrays;
import java.util.List;

/**
 * The live mode picker: a title, a subtitle and a row per mode of the "data" argument (a PreviewLiveH5Bean). A tap
 * reports the mode's index (0 video, 1 audio, 2 ar) and closes.
 */
public class PreviewLiveDialog extends DialogFragment {
    /**
     * A mode's index here is the number passed to onSelected, so this order fixes 0 for video, 1
     * for audio and 2 for ar.
     */
    private static final List<String> MODES = Arrays.asList("video", "audio", "ar");
    private OnVirtualLiveSelectListener listener;
    private boolean fromLive;
    private String titleText;
    private String subTitleText;

    public void setFromLive(boolean fromLive) {
        this.fromLive = fromLive;
    }

    public void setOnVirtualLiveSelectListener(OnVirtualLiveSelectListener listener) {
        this.listener = listener;
    }

    public void setTitleText(String text) {
        titleText = text;
    }

    public void setSubTitleText(String text) {
        subTitleText = text;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        addRow(root, titleText);
        addRow(root, subTitleText);
        Bundle args = getArguments();
        // Without arguments, or without a bean or list under "data", no mode rows are added and
        // only the two title rows show.
        PreviewLiveH5Bean bean = args == null ? null : args.getParcelable("data");
        if (bean != null && bean.getModeList() != null) {
            for (String mode : bean.getModeList()) {
                final int index = MODES.indexOf(mode);
                // Unknown modes get no row. For example, an offered list of "x" and "audio" shows
                // one audio row, and tapping it reports 1.
                if (index < 0) continue;
                // The listener is read at tap time, so one set after the view is built still hears
                // the pick.
                addRow(root, mode).setOnClickListener(v -> {
                    if (listener != null) listener.onSelected(index);
                    dismissAllowingStateLoss();
                });
            }
        }
        return root;
    }

    private TextView addRow(LinearLayout root, String text) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setTextColor(0xFF333333);
        root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(48)));
        return row;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) listener.onDismiss();
    }
}
