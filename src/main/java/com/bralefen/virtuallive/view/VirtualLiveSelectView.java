package com.bralefen.virtuallive.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralefen.utils.DisplayUtils;
import com.bralefen.virtuallive.info.VirtualLiveSelectInfo;

import java.util.ArrayList;
import java.util.List;

/** The virtual live picker: a row per choice (the current role, then the modes) and a close row; taps go to its listener. */
public class VirtualLiveSelectView extends LinearLayout {
    public interface VirtualSelectListener {
        /** A role was tapped. */
        void onRoleSelected(VirtualLiveSelectInfo info, int position);

        /** The picker was shown (true) or hidden. */
        void onShowDialog(boolean isShowDialog);

        /** A live mode was tapped. */
        void onModeSelected(VirtualLiveSelectInfo info, int position);

        void onClose();
    }

    private final List<VirtualLiveSelectInfo> items = new ArrayList<>();
    private VirtualSelectListener listener;

    public VirtualLiveSelectView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
    }

    public void setListener(VirtualSelectListener listener) {
        this.listener = listener;
    }

    /** Shows these choices, in order. */
    public void setItems(List<VirtualLiveSelectInfo> list) {
        items.clear();
        items.addAll(list);
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final VirtualLiveSelectInfo info = items.get(i);
            final int position = i;
            addRow(info.name).setOnClickListener(v -> {
                if (listener == null) return;
                if (info.roleId > 0) listener.onRoleSelected(info, position);
                else listener.onModeSelected(info, position);
            });
        }
        addRow("Close").setOnClickListener(v -> {
            if (listener != null) listener.onClose();
        });
    }

    private TextView addRow(String text) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setTextColor(0xFF333333);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(48)));
        return row;
    }
}
