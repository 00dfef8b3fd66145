package com.bralefen.share;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import cn.ruzuo.hj.R;

import com.bralefen.network.HttpConstant;
import com.bralefen.statistics.EventAgentWrapper;

/**
 * The live room's share sheet: "Share to…" hands the room's link to the system's share sheet; in
 * close mode it also offers to leave the room. The dismiss listener hears it open and close.
 */
public class SharePopupMenu {
    public interface ShareDismissListener {
        void onShareDismiss();

        void onShareShow();
    }

    private final Activity activity;
    private ShareDismissListener dismissListener;
    private String liveId;
    private boolean closeMode;
    private boolean landscape;
    private AppCompatDialog dialog;

    public SharePopupMenu(Activity activity) {
        this.activity = activity;
    }

    public void setShareDismissListener(ShareDismissListener listener) {
        dismissListener = listener;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    /** In close mode the sheet also offers to leave the room. */
    public void setCloseMode(boolean closeMode) {
        this.closeMode = closeMode;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void show() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dismiss();
        AppCompatDialog sheet = new AppCompatDialog(activity);
        dialog = sheet;
        sheet.setContentView(R.layout.h7_share_popup_menu);
        sheet.findViewById(R.id.h7_share_system).setOnClickListener(v -> {
            sheet.dismiss();
            EventAgentWrapper.onEvent(activity, "share_live", "from", landscape ? "landscape" : "portrait");
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, "https://" + HttpConstant.HOST + "/live/" + (liveId == null ? "" : liveId));
            activity.startActivity(Intent.createChooser(send, activity.getString(R.string.h7_share_to)));
        });
        View quit = sheet.findViewById(R.id.h7_share_quit);
        quit.setVisibility(closeMode ? View.VISIBLE : View.GONE);
        quit.setOnClickListener(v -> {
            sheet.dismiss();
            activity.finish();
        });
        sheet.setOnDismissListener(d -> {
            if (dismissListener != null) {
                dismissListener.onShareDismiss();
            }
        });
        sheet.show();
        if (dismissListener != null) {
            dismissListener.onShareShow();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
