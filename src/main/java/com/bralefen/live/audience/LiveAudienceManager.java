package com.bralefen.live.audience;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.bralefen.live.audience.adapter.LiveAudienceAdapter;
import com.bralefen.live.audience.view.LiveAudienceView;

/**
 * Shows a live's audience panel (LiveAudienceView) in a dialog over the room: at the bottom, or at
 * the right side in landscape. A tapped user goes to the listener.
 */
public class LiveAudienceManager {
    private final LiveAudienceAdapter.OnAudienceClickListener listener;
    private Dialog dialog;
    private LiveAudienceView panel;

    public LiveAudienceManager(LiveAudienceAdapter.OnAudienceClickListener listener) {
        this.listener = listener;
    }

    /** Opens the panel at the tab of mode; listCap is read again from the server's answer. */
    public void show(Activity activity, boolean horizontal, String liveId, String anchorId, String mode, int listCap,
                     boolean proomMode, boolean isAnchor) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dismiss();
        panel = new LiveAudienceView(activity, null);
        panel.setProomMode(proomMode, isAnchor);
        panel.setOnAudienceClickListener(listener);
        dialog = new Dialog(activity);
        dialog.setContentView(panel);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(horizontal ? Gravity.END : Gravity.BOTTOM);
            window.setLayout(horizontal ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT,
                    horizontal ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
        panel.setAudienceMode(liveId, anchorId, mode, isAnchor);
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    private long audienceCount;

    /** The counts the open panel shows: the audience and the popularity. */
    public void updateCounts(long audience, long popularity) {
        audienceCount = audience;
        if (panel != null) {
            panel.updateCounts(audience, popularity);
        }
    }

    /** The live's heat changed (now and its highest): the open panel shows the current heat as its popularity. */
    public void updateHeat(long current, long highest) {
        if (panel != null) {
            panel.updateCounts(audienceCount, current);
        }
    }
}
