package com.bralefen.guard.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralefen.bean.comment.PKActionItem;
import com.bralefen.bean.comment.VirtualPKInfo;
import com.bralefen.guard.dialog.holder.VirtualBaseHolder;
import com.bralefen.guard.model.GuardAdapterBean;
import com.bralefen.utils.DisplayUtils;
import com.bralefen.virtualimage.view.VirtualImageTextureView;

import java.util.List;

/**
 * A live's guard: who guards it (or the signed-in user's guards, as a list), its contribution,
 * the time its guard has left, and the expedition button (action "invade") for the host.
 */
public class VirtualGuardDialog extends Dialog {

    public interface VirtualGuardDialogListener {
        void onFinished();

        void onAction(boolean isAnchor, String action);

        void onPluginSelected(VirtualPKInfo.Plugin plugin, boolean isAnchor);
    }

    private final TextView titleText;
    private final TextView guardText;
    private final TextView progressText;
    private final TextView timeText;
    private final TextView labelsText;
    private VirtualGuardDialogListener listener;
    private GuardAdapterBean currentGuard;
    private boolean isAnchor;
    private boolean isList;
    private String liveId;
    private String authorId;
    private String guardKey;
    private String action;
    private int fightStatus = 1;
    private int selectedPosition;
    private PKActionItem.PKProgress pkProgress;
    private VirtualImageTextureView.PngVirtualArray pngArray;
    private long endTime;

    public VirtualGuardDialog(Activity activity) {
        super(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = DisplayUtils.dpToPx(16);
        content.setPadding(padding, padding, padding, padding);
        titleText = addLine(content);
        guardText = addLine(content);
        progressText = addLine(content);
        timeText = addLine(content);
        labelsText = addLine(content);
        Button invade = new Button(activity);
        invade.setText("Expedition");
        invade.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAction(isAnchor, "invade");
            }
        });
        content.addView(invade);
        setContentView(content);
        setOnDismissListener(d -> {
            if (listener != null) {
                listener.onFinished();
            }
        });
    }

    private TextView addLine(LinearLayout content) {
        TextView text = new TextView(getContext());
        content.addView(text);
        return text;
    }

    public void setListener(VirtualGuardDialogListener listener) {
        this.listener = listener;
    }

    /** 0 while the fight's state is being pulled, 1 when known. */
    public void setFightStatus(int status) {
        this.fightStatus = status;
        refresh();
    }

    public void setCurrentGuard(GuardAdapterBean guard) {
        this.currentGuard = guard;
        refresh();
    }

    /** The row to show first; text and clickAction tell what brought the dialog up. */
    public void setSelectedPosition(int position, String text, String clickAction) {
        this.selectedPosition = position;
        if (!TextUtils.isEmpty(clickAction)) {
            this.action = clickAction;
        }
        if (!TextUtils.isEmpty(text)) {
            labelsText.setText(text);
        }
    }

    /** The guard's frames (from the pendant) and when its guard ends (elapsedRealtime ms). */
    public void setVirtualFrames(VirtualImageTextureView.PngVirtualArray pngArray, long endTime) {
        this.pngArray = pngArray;
        this.endTime = endTime;
        refresh();
    }

    public void setSubtitle(String subtitle) {
        titleText.setText(subtitle);
    }

    public void setPkProgress(PKActionItem.PKProgress progress) {
        this.pkProgress = progress;
        refresh();
    }

    public void setLabels(List<String> labels) {
        labelsText.setText(labels == null ? "" : TextUtils.join(" ", labels));
    }

    /**
     * Whose guard to show: the live's guard keyed by key (a uid, or a role for a monster), or
     * with isList the guards of key's user; action is what brought the dialog up.
     */
    public void setGuardData(boolean isAnchor, boolean isList, String liveId, String authorId, String key, boolean notify, String action) {
        this.isAnchor = isAnchor;
        this.isList = isList;
        this.liveId = liveId;
        this.authorId = authorId;
        this.guardKey = key;
        this.action = action;
        refresh();
    }

    /** A new guard of the live (keyed by key) while the dialog is up. */
    public void updateGuardData(boolean isAnchor, boolean isList, String liveId, String authorId, String key, GuardAdapterBean guard, boolean notify) {
        this.isAnchor = isAnchor;
        this.isList = isList;
        this.liveId = liveId;
        this.authorId = authorId;
        this.guardKey = key;
        this.currentGuard = guard;
        refresh();
    }

    /** Forgets the guard and its progress. */
    public void resetContent() {
        currentGuard = null;
        pkProgress = null;
        pngArray = null;
        endTime = 0;
        refresh();
    }

    private void refresh() {
        GuardAdapterBean guard = currentGuard;
        if (guard == null) {
            guardText.setText(fightStatus == 0 ? "..." : "No guard");
            progressText.setText("");
            timeText.setText("");
            return;
        }
        guardText.setText(guard.isMystery() ? "?" : guard.getNickname());
        PKActionItem.PKProgress progress = pkProgress;
        if (progress != null && TextUtils.equals(progress.uid, guard.getUid())) {
            progressText.setText(progress.current + "/" + progress.total);
        } else {
            progressText.setText(guard.getConNow() + "/" + guard.getConTotal());
        }
        long end = endTime > 0 ? endTime : guard.getGuardEndTime();
        timeText.setText(VirtualBaseHolder.formatCountdown((end - SystemClock.elapsedRealtime()) / 1000));
    }
}
