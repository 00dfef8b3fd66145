package com.bralefen.share;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import cn.ruzuo.hj.R;

import com.bralefen.bean.AuchorBean;
import com.bralefen.manager.TreasureBoxManager;
import com.bralefen.network.HttpConstant;
import com.bralefen.statistics.EventAgentWrapper;
import com.bralefen.user.UserUtilsLite;

/**
 * The live room's share sheet: "Share to…" hands the room's link to the system's share sheet; in
 * close mode it also offers to leave the room. The dismiss listener hears it open and close.
 */
public class SharePopupMenu {
    /** Hears the sheet open and close (either may be left out: the live's host overlay hears neither). */
    public interface ShareDismissListener {
        default void onShareDismiss() {
        }

        default void onShareShow() {
        }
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
            EventAgentWrapper.onEvent(activity, "share_live", "from", shareFrom != null ? shareFrom : landscape ? "landscape" : "portrait");
            // The share the treasure box counts once the user is back (TreasureBoxManager.reportShareStatistic).
            ShareInfo info = new ShareInfo();
            info.releateId = liveId;
            info.setOptionalShareData(UserUtilsLite.getUserId(), shareFrom, "live");
            TreasureBoxManager.getInstance().shareInfo = info;
            TreasureBoxManager.getInstance().lastShareTime = System.currentTimeMillis();
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, shareText());
            activity.startActivity(Intent.createChooser(send, activity.getString(R.string.h7_share_to)));
        });
        sheet.findViewById(R.id.h7_share_system).setVisibility(secretLive ? View.GONE : View.VISIBLE);
        View quit = sheet.findViewById(R.id.h7_share_quit);
        quit.setVisibility(closeMode ? View.VISIBLE : View.GONE);
        quit.setOnClickListener(v -> {
            sheet.dismiss();
            if (actionCallBack != null) {
                actionCallBack.onLiveClose();
            } else {
                activity.finish();
            }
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
    /** What the sheet's actions ask of the live's host: its quit entry closes the live. */
    public interface ShareActionCallBack {
        void onLiveClose();
    }

    private ShareActionCallBack actionCallBack;
    private boolean showReport, secretLive, shareToFeed;
    private int shareType;
    private String shareTitle, shareCover, shareFrom, redPacketId, redPacketTag, redPacketMessage;

    public void setShareActionCallBack(ShareActionCallBack callBack) {
        actionCallBack = callBack;
    }

    public void setShowReport(boolean showReport) {
        this.showReport = showReport;
    }

    public void setShareMode(boolean shareToFeed, int shareType) {
        this.shareToFeed = shareToFeed;
        this.shareType = shareType;
    }

    /** A secret live is not shared: only the quit entry stays. */
    public void setSecretLive(boolean secretLive) {
        this.secretLive = secretLive;
    }

    /** The live's share card: its title and cover (the shared text opens with the title). */
    public void setShareInfo(boolean isFirstLive, String uid, String liveId, String cover, String image, String title, boolean isAnchor,
                             String userName, String thumb, AuchorBean author) {
        this.liveId = liveId;
        shareTitle = title;
        shareCover = cover;
    }

    /** Where the share comes from (its statistics source). */
    public void setShareSource(String uid, String from, String type) {
        shareFrom = from;
    }

    /** The red packet the share hands on ("" or null: none). */
    public void setRedPacketId(String redPacketId) {
        this.redPacketId = redPacketId;
    }

    public void setRedPacketShare(String tag, String message) {
        redPacketTag = tag;
        redPacketMessage = message;
    }

    public void setWorldRedPacketShare(String tag, String message, String uid, String redPacketId) {
        setRedPacketShare(tag, message);
        this.redPacketId = redPacketId;
    }

    /** The text shared: the title (or the red packet's message) and the live's link (with the red packet). */
    private String shareText() {
        String link = "https://" + HttpConstant.HOST + "/live/" + (liveId == null ? "" : liveId)
                + (TextUtils.isEmpty(redPacketId) ? "" : "?redpacket=" + redPacketId);
        String head = !TextUtils.isEmpty(redPacketId) && !TextUtils.isEmpty(redPacketMessage) ? redPacketMessage : shareTitle;
        return TextUtils.isEmpty(head) ? link : head + " " + link;
    }

    /** The sheet goes and forgets its listeners (the live's screen is going away). */
    public void release() {
        dismiss();
        dismissListener = null;
        actionCallBack = null;
    }
}
