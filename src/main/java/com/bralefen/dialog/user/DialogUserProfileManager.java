/*
 * Builds and shows one profile card at a time from the layout lf2_user_profile, configured
 * beforehand through the setters (auth texts, owner uid, orientation, listeners). Both show
 * methods go through show. It closes any earlier card, fills the avatar, name, id and auth line,
 * and wires the mention, report and kick buttons, each of which dismisses the card before acting.
 * Kicking is sent to the server from here, and its result is recorded in KickUserListManager and
 * passed to the KickUserListener; mention and report are only handed to their listeners.
 */
package com.bralefen.dialog.user;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bralefen.bean.AuchorBean;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.Request.ModelRequest;
import com.bralefen.network.Request.ModelRequestListener;
import com.bralefen.utils.ToastUtils;
import com.bralefen.views.GoldBorderRoundedView;
import com.bralefen.virtualimage.info.VirtualHallImageInfo;
import com.lidroid.xutils.BaseBean;

import com.bralefen.live.KickUserListManager;

import cn.ruzuo.hj.R;

/** The live room's profile card of a user: mention, report, kick out (by the host) and the virtual image. */
public class DialogUserProfileManager {
    /** Kicks a user out of the live: post liveid, uid. */
    public static final String KICK_URL = "https://" + HttpConstant.HOST + "/live/kickUser";

    public interface OnClickToSayListener {
        void onClickToSay(String name);
    }

    public interface ReportAuchorListener {
        void onReport(String uid);
    }

    public interface KickUserListener {
        void onKick(String userId);

        void onKickCancel(String userId);
    }

    public interface ClickVirtualListener {
        void onClickVirtual(String userId, VirtualHallImageInfo virtualHallImageInfo);
    }

    /**
     * Owns every card; show does nothing once this activity is finishing.
     */
    private final Activity activity;
    private Dialog dialog;
    /**
     * A card whose uid equals ownerUid counts as self, and its report and kick buttons are hidden.
     */
    private String userAuth, cardUserAuth, ownerUid;
    /**
     * horizontal docks the card at the end edge instead of the bottom; cardMode, when true, hides
     * kick even when the caller may kick.
     */
    private boolean horizontal, cardMode;
    private OnClickToSayListener sayListener;
    private ReportAuchorListener reportListener;
    private KickUserListener kickListener;
    /** Hears a tap on the user's virtual image (the card shows none yet). */
    private ClickVirtualListener virtualListener;

    public DialogUserProfileManager(Activity activity) {
        this.activity = activity;
    }

    public void setUserAuth(String userAuth) { this.userAuth = userAuth; }

    public void setCardUserAuth(String cardUserAuth) { this.cardUserAuth = cardUserAuth; }

    public void setOwnerUid(String ownerUid) { this.ownerUid = ownerUid; }

    public void setHorizontal(boolean horizontal) { this.horizontal = horizontal; }

    public void setCardMode(boolean cardMode) { this.cardMode = cardMode; }

    public void setOnClickToSayListener(OnClickToSayListener l) { sayListener = l; }

    public void setReportAuchorListener(ReportAuchorListener l) { reportListener = l; }

    public void setKickUserListener(KickUserListener l) { kickListener = l; }

    public void setClickVirtualListener(ClickVirtualListener l) { virtualListener = l; }

    /** The card of a user in the live; the host (isAuthor) may kick them out. */
    public void showUserDialog(String uid, String displayUid, String name, String liveId, boolean isAuthor, AuchorBean user, boolean dialogUp) {
        // Clears cardMode, so isAuthor and the self check alone decide whether kick shows;
        // showUserCard leaves cardMode unchanged but never allows kick.
        cardMode = false;
        show(uid, displayUid, name, liveId, isAuthor, user, userAuth);
    }

    /** The card alone (no kick): mention, report and the virtual image. */
    public void showUserCard(String uid, String displayUid, String name, String liveId, AuchorBean user) {
        show(uid, displayUid, name, liveId, false, user, cardUserAuth);
    }

    private void show(String uid, String displayUid, String name, String liveId, boolean canKick, AuchorBean user, String auth) {
        // No card is built for a finishing activity or an empty uid.
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(uid)) return;
        // Dismisses the earlier card so two never stack; onDestroy also nulls the field, which is
        // set again just below.
        onDestroy();
        Dialog d = new Dialog(activity);
        dialog = d;
        d.setContentView(R.layout.lf2_user_profile);
        if (d.getWindow() != null) d.getWindow().setGravity(horizontal ? Gravity.END : Gravity.BOTTOM);
        ((GoldBorderRoundedView) d.findViewById(R.id.lf2_profile_avatar)).setAuthor(user, null, 0, 0);
        ((TextView) d.findViewById(R.id.lf2_profile_name)).setText(name);
        ((TextView) d.findViewById(R.id.lf2_profile_id)).setText(activity.getString(R.string.h7_card_id, TextUtils.isEmpty(displayUid) ? uid : displayUid));
        ((TextView) d.findViewById(R.id.lf2_profile_auth)).setText(auth == null ? "" : auth);
        boolean self = TextUtils.equals(uid, ownerUid);
        d.findViewById(R.id.lf2_profile_at).setOnClickListener(v -> {
            d.dismiss();
            if (sayListener != null) sayListener.onClickToSay(name);
        });
        View report = d.findViewById(R.id.lf2_profile_report);
        report.setVisibility(self ? View.GONE : View.VISIBLE);
        report.setOnClickListener(v -> {
            d.dismiss();
            if (reportListener != null) reportListener.onReport(uid);
        });
        View kick = d.findViewById(R.id.lf2_profile_kick);
        // Kick shows only when all three hold: canKick, a uid different from ownerUid, and
        // cardMode off. For example, showUserDialog with isAuthor true for another user shows it.
        kick.setVisibility(canKick && !self && !cardMode ? View.VISIBLE : View.GONE);
        kick.setOnClickListener(v -> {
            d.dismiss();
            kick(liveId, uid);
        });
        d.show();
    }

    private void kick(String liveId, String uid) {
        // Only onResponse and onFailure act. On success the kicked uid is stored in
        // KickUserListManager before the listener hears of it.
        ModelRequest<BaseBean> request = new ModelRequest<>(1, KICK_URL, new ModelRequestListener<BaseBean>() {
            @Override
            public void onAsyncResponse(BaseBean bean) {
            }

            @Override
            public void onResponse(BaseBean bean) {
                KickUserListManager.getInstance().addKicked(uid);
                if (kickListener != null) kickListener.onKick(uid);
            }

            @Override
            public void onFailure(HttpError error, int errno, String errmsg, BaseBean bean) {
                // The server's message is toasted only when there is one; the listener hears
                // onKickCancel either way.
                if (!TextUtils.isEmpty(errmsg)) ToastUtils.showToast(activity, errmsg);
                if (kickListener != null) kickListener.onKickCancel(uid);
            }
        });
        request.addPostParameter("liveid", liveId);
        request.addPostParameter("uid", uid);
        HttpClient.addRequest(request);
    }

    /** Closes the card (the screen is going away). */
    public void onDestroy() {
        // With no card open it only nulls the field, and a card that is already dismissed is not
        // dismissed again.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        dialog = null;
    }
}
