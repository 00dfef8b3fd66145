/*
 * Drives the send-packet dialog and its request. showSendDialog builds a fresh dialog and keeps it
 * in a field that refresh and the request callbacks use. The send button checks that both fields
 * are filled, disables itself and posts through send. Success shows a toast and dismisses the
 * dialog, which fires the callback's onDismiss; failure shows the server's message and enables the
 * button again.
 */
package com.bralefen.redpacket;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.Request.ModelRequest;
import com.bralefen.network.Request.ModelRequestListener;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.ToastUtils;
import com.lidroid.xutils.BaseBean;

import cn.ruzuo.hj.R;

/** The host's red packets in a live: the send dialog (amount in beans, how many) and the post. */
public class RedPacketManager {
    /** Sends a red packet into a live: post uid, liveid, type, amount, num. */
    public static final String SEND_URL = "https://" + HttpConstant.HOST + "/redpacket/send";

    public interface RedPacketSendCallBack {
        void onDismiss();
    }

    private final Activity activity;
    private final String liveId;
    private RedPacketSendCallBack callBack;
    private Dialog dialog;
    /**
     * Kept between calls, so a count given before the dialog opens is shown once it does.
     */
    private int watches;

    public RedPacketManager(Activity activity, String liveId) {
        this.activity = activity;
        this.liveId = liveId;
    }

    public void setSendCallBack(RedPacketSendCallBack callBack) {
        this.callBack = callBack;
    }

    /** The live's audience count now, shown in the open dialog. */
    public void refresh(int maxWatches) {
        watches = maxWatches;
        // A closed or missing dialog is skipped; the count stays in watches for the next dialog.
        if (dialog != null && dialog.isShowing()) {
            ((TextView) dialog.findViewById(R.id.lf2_rp_watches)).setText(activity.getString(R.string.lf2_rp_watches, watches));
        }
    }

    /** Opens the send dialog for a packet of this type. */
    public void showSendDialog(int type) {
        if (activity == null || activity.isFinishing()) return;
        Dialog d = new Dialog(activity);
        // Replaces any earlier dialog reference, so refresh and the request callbacks act on this
        // one.
        dialog = d;
        d.setContentView(R.layout.lf2_red_packet_send);
        d.setOnDismissListener(di -> {
            if (callBack != null) callBack.onDismiss();
        });
        d.findViewById(R.id.lf2_rp_send).setOnClickListener(v -> {
            String amount = ((EditText) d.findViewById(R.id.lf2_rp_amount)).getText().toString().trim();
            String num = ((EditText) d.findViewById(R.id.lf2_rp_num)).getText().toString().trim();
            // Only emptiness is checked here; amount and num are posted as the trimmed text typed.
            if (TextUtils.isEmpty(amount) || TextUtils.isEmpty(num)) {
                ToastUtils.showToast(activity, activity.getString(R.string.lf2_rp_fill));
                return;
            }
            // Disabled so repeat taps can't post twice while the request runs; onFailure enables
            // it again.
            v.setEnabled(false);
            send(type, amount, num);
        });
        d.show();
        // Runs after show because refresh writes only to a showing dialog.
        refresh(watches);
    }

    private void send(int type, String amount, String num) {
        ModelRequest<BaseBean> request = new ModelRequest<>(1, SEND_URL, new ModelRequestListener<BaseBean>() {
            @Override
            public void onAsyncResponse(BaseBean bean) {
            }

            @Override
            public void onResponse(BaseBean bean) {
                ToastUtils.showToast(activity, activity.getString(R.string.lf2_rp_sent));
                // Dismissing runs the dismiss listener set in showSendDialog, which tells the
                // callback.
                if (dialog != null) dialog.dismiss();
            }

            @Override
            public void onFailure(HttpError error, int errno, String errmsg, BaseBean bean) {
                // An empty error message shows no toast, but the button is still enabled again.
                if (!TextUtils.isEmpty(errmsg)) ToastUtils.showToast(activity, errmsg);
                if (dialog != null) dialog.findViewById(R.id.lf2_rp_send).setEnabled(true);
            }
        });
        request.addPostParameter("uid", UserUtilsLite.getUserId());
        request.addPostParameter("liveid", liveId);
        request.addPostParameter("type", String.valueOf(type));
        request.addPostParameter("amount", amount);
        request.addPostParameter("num", num);
        HttpClient.addRequest(request);
    }
}
