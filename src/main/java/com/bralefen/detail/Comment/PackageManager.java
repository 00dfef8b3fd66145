package com.bralefen.detail.Comment;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bralefen.bean.RenqiRedPacketInfo;
import com.bralefen.detail.refactor.livefeature.redpacket.RedPacketGroup;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.Request.JsonRequest;
import com.bralefen.network.Request.JsonRequestListener;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.DisplayUtils;
import com.bralefen.utils.ToastUtils;

import org.json.JSONObject;

import cn.ruzuo.hj.R;

/**
 * The room's red packet ("package") popup: it follows the room's orientation and goes away with
 * the room.
 */
public class PackageManager {
    private final FragmentActivity activity;
    private boolean horizontal;
    private Dialog dialog;

    public PackageManager(FragmentActivity activity, boolean horizontal) {
        this.activity = activity;
        this.horizontal = horizontal;
    }

    /** The room turned: a showing popup is closed, the next one opens for the new orientation. */
    public void setHorizontal(boolean horizontal) {
        if (this.horizontal != horizontal) {
            dismiss();
        }
        this.horizontal = horizontal;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /** The room closes. */
    public void release() {
        dismiss();
    }

    /** Grabs a share of a room's red packet: post ts_id, uid, liveid; data {amount}; errno ERRNO_GONE when none is left. */
    public static final String GRAB_URL = "https://" + HttpConstant.HOST + "/redpacket/grab";
    static final int ERRNO_GONE = 1402;

    private String liveId;
    private RedPacketGroup.OnRedPacketListener redPacketListener;
    private RenqiRedPacketInfo packet;
    private OpenShareRedPacketListener openListener;
    private String openUid;
    private int queueNum;
    private long leftTime;
    private TextView stateView;
    private Button openButton;

    /** The popup of the live liveId's screen (anchorSide: the anchor's own, which shows it the same way). */
    public PackageManager(Fragment fragment, String liveId, boolean anchorSide) {
        this(fragment.requireActivity(), false);
        this.liveId = liveId;
    }

    public void setRedPacketListener(RedPacketGroup.OnRedPacketListener listener) {
        redPacketListener = listener;
    }

    /** How many packets wait after the one shown. */
    public void setQueueNum(int queueNum) {
        this.queueNum = queueNum;
        refresh();
    }

    /** Seconds until the packet shown can be opened. */
    public void setLeftTime(long leftTime) {
        this.leftTime = leftTime;
        refresh();
    }

    /** The countdown ended: the packet shown can be opened. */
    public void onCountdownEnd() {
        setLeftTime(0);
    }

    /** Shows packet in the popup; its button grabs a share for the current user in this live. */
    public void openShareRedPacket(RenqiRedPacketInfo packet, OpenShareRedPacketListener listener) {
        openShareRedPacket(packet, UserUtilsLite.getUserId(), liveId, listener);
    }

    /** Shows packet in the popup; its button grabs a share for uid in the live liveId (listener hears how it went). */
    public void openShareRedPacket(RenqiRedPacketInfo packet, String uid, String liveId, OpenShareRedPacketListener listener) {
        if (packet == null || activity == null || activity.isFinishing()) {
            return;
        }
        dismiss();
        this.packet = packet;
        this.openListener = listener;
        this.openUid = uid;
        if (!TextUtils.isEmpty(liveId)) {
            this.liveId = liveId;
        }
        leftTime = packet.leftTime;
        queueNum = packet.queueNum;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = DisplayUtils.dpToPx(16);
        root.setPadding(pad, pad, pad, pad);
        TextView from = new TextView(activity);
        from.setText(activity.getString(R.string.package_from, packet.senderUserInfo == null ? "" : packet.senderUserInfo.getVerifiedName()));
        from.setOnClickListener(v -> {
            if (redPacketListener != null) redPacketListener.onUserClick(packet.senderUserInfo);
        });
        root.addView(from);
        stateView = new TextView(activity);
        root.addView(stateView);
        openButton = new Button(activity);
        openButton.setText(R.string.package_open);
        openButton.setOnClickListener(v -> grab());
        root.addView(openButton);
        dialog = new Dialog(activity);
        dialog.setContentView(root);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(horizontal ? Gravity.END : Gravity.CENTER);
        }
        dialog.setOnDismissListener(d -> {
            if (redPacketListener != null) redPacketListener.onRedPacketHide();
        });
        refresh();
        dialog.show();
        if (redPacketListener != null) redPacketListener.onRedPacketShow();
    }

    /** Brings the popup up to date: the wait left (the button opens once it is over) and the queue. */
    public void refresh() {
        if (stateView == null || openButton == null) {
            return;
        }
        String state = leftTime > 0 ? activity.getString(R.string.package_wait, leftTime) : "";
        if (queueNum > 0) {
            state += (state.isEmpty() ? "" : "  ") + activity.getString(R.string.package_queue, queueNum);
        }
        stateView.setText(state);
        openButton.setEnabled(leftTime <= 0);
    }

    private void grab() {
        final RenqiRedPacketInfo grabbed = packet;
        final OpenShareRedPacketListener listener = openListener;
        if (grabbed == null) {
            return;
        }
        openButton.setEnabled(false);
        JsonRequest request = new JsonRequest(JsonRequest.POST, GRAB_URL, new JsonRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                JSONObject data = response == null ? null : response.optJSONObject("data");
                ToastUtils.showToast(activity, activity.getString(R.string.package_got, data == null ? 0 : data.optLong("amount")));
                if (packet == grabbed) dismiss();
                if (listener != null) listener.onOpened(grabbed.tsId);
            }

            @Override
            public void onFailure(HttpError error, int errorNo, String errString, JSONObject response) {
                if (!TextUtils.isEmpty(errString)) ToastUtils.showToast(activity, errString);
                if (packet == grabbed) dismiss();
                if (listener == null) return;
                if (errorNo == ERRNO_GONE) {
                    listener.onRedPacketGone(grabbed.tsId);
                } else {
                    listener.onOpenFailed(grabbed.tsId);
                }
            }
        });
        request.addPostParameter("ts_id", grabbed.tsId);
        request.addPostParameter("uid", openUid);
        request.addPostParameter("liveid", liveId);
        HttpClient.addRequest(request);
    }
}
