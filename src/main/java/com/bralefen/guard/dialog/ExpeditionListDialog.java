/*
 * Lists the planned invasions of a guard's expedition, one text row per time, under a title picked
 * by mode. showList stores the live's ids and mode, rebuilds the rows and shows the dialog, while
 * updateGuard swaps the guard and rebuilds them. Rows come only from the guard last given, so the
 * list stays empty until updateGuard is called with a guard that has expedition times. Any way the
 * dialog is dismissed, the listener hears onFinished.
 */
package com.bralefen.guard.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralefen.bean.comment.VirtualPKInfo;
import com.bralefen.guard.dialog.holder.VirtualBaseHolder;
import com.bralefen.guard.model.GuardAdapterBean;
import com.bralefen.utils.DisplayUtils;

/**
 * The expeditions of a guard (uid) on a live: each planned invasion and the time until it. Mode
 * 0 is the guard's own view while it commands (it may send them), 1 a look at them.
 */
public class ExpeditionListDialog extends Dialog {
    private final LinearLayout list;
    private final TextView titleText;
    private ExpeditionListDialogListener listener;
    private GuardAdapterBean guard;
    private String uid;
    private String liveId;
    private String authorId;
    /**
     * Starts at 1, so the plain title is used until showList passes another mode.
     */
    private int mode = 1;

    public ExpeditionListDialog(Activity activity) {
        super(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = DisplayUtils.dpToPx(16);
        content.setPadding(padding, padding, padding, padding);
        titleText = new TextView(activity);
        content.addView(titleText);
        list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        content.addView(list);
        setContentView(content);
        setOnDismissListener(d -> {
            if (listener != null) {
                listener.onFinished();
            }
        });
    }

    public void setListener(ExpeditionListDialogListener listener) {
        this.listener = listener;
    }

    public void showList(String uid, String liveId, String authorId, int mode) {
        this.uid = uid;
        this.liveId = liveId;
        this.authorId = authorId;
        this.mode = mode;
        refresh();
        show();
    }

    /** The guard changed while the list is up. */
    public void updateGuard(GuardAdapterBean guard) {
        this.guard = guard;
        refresh();
    }

    public void dismissDialog() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Rows are rebuilt from scratch on each call, and each countdown is computed once, at that
     * moment. For example, a localInvadeTime 125000 ms past elapsedRealtime shows 02:05, and a
     * time already passed comes out negative, which formatCountdown clamps to 00:00.
     */
    private void refresh() {
        titleText.setText(mode == 0 ? "My expeditions" : "Expeditions");
        list.removeAllViews();
        // With no guard, no expedition or no time list, the old rows are still cleared, so the
        // list is left empty rather than stale.
        if (guard == null || guard.getExpedition() == null || guard.getExpedition().numList == null) {
            return;
        }
        for (VirtualPKInfo.ExpeditionTime time : guard.getExpedition().numList) {
            TextView row = new TextView(getContext());
            row.setText(VirtualBaseHolder.formatCountdown((time.localInvadeTime - SystemClock.elapsedRealtime()) / 1000));
            list.addView(row);
        }
    }
}
