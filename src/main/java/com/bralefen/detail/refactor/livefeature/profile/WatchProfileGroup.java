package com.bralefen.detail.refactor.livefeature.profile;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import cn.ruzuo.hj.R;

import com.bralefen.bean.AuchorBean;
import com.bralefen.views.GoldBorderRoundedView;

/**
 * The room's mini profile card of a user tapped in chat or in the gift strip: avatar, name and
 * id, with buttons to mention the user, open their guard panel, or go to their room. The buttons
 * hand over to the profile listener (the room).
 */
public class WatchProfileGroup {
    private final ProfileListener listener;
    private Activity activity;
    private Dialog card;

    public WatchProfileGroup(ProfileListener listener) {
        this.listener = listener;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public void showMiniCard(AuchorBean user) {
        if (user != null) {
            showMiniCard(user.uid, user.display_uid, user.getVerifiedName(), user, "");
        }
    }

    public void showMiniCard(String uid, String displayUid, String name, AuchorBean user, String from) {
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(uid)) {
            return;
        }
        dismiss();
        Dialog dialog = new Dialog(activity);
        card = dialog;
        dialog.setContentView(R.layout.h7_profile_card);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(landMode ? Gravity.END : Gravity.BOTTOM);
        }
        ((GoldBorderRoundedView) dialog.findViewById(R.id.h7_card_avatar)).setAuthor(user, null, 0, 0);
        ((TextView) dialog.findViewById(R.id.h7_card_name)).setText(name);
        ((TextView) dialog.findViewById(R.id.h7_card_id)).setText(activity.getString(R.string.h7_card_id, TextUtils.isEmpty(displayUid) ? uid : displayUid));
        dialog.findViewById(R.id.h7_card_at).setOnClickListener(v -> {
            dialog.dismiss();
            listener.onAtUser(name);
        });
        dialog.findViewById(R.id.h7_card_guard).setOnClickListener(v -> {
            dialog.dismiss();
            listener.onGuardClick(uid);
        });
        dialog.findViewById(R.id.h7_card_live).setOnClickListener(v -> {
            dialog.dismiss();
            listener.onCloseLive(uid);
        });
        dialog.show();
    }

    public boolean isShowing() {
        return card != null && card.isShowing();
    }

    public void dismiss() {
        if (card != null && card.isShowing()) {
            card.dismiss();
        }
        card = null;
    }

    public void release() {
        dismiss();
        activity = null;
    }

    /** Landscape or not: the card shows at the right in landscape, at the bottom otherwise. */
    public void setLandMode(boolean land) {
        landMode = land;
    }

    /** An open card moves to its place for the mode. */
    public void updateLayout() {
        if (card != null && card.getWindow() != null) {
            card.getWindow().setGravity(landMode ? Gravity.END : Gravity.BOTTOM);
        }
    }

    private boolean landMode;

    /** The mic queue list as the card offers it: whether it shows, and how many it lists at most. */
    public void updateMaiXuList(boolean show, int cap) {
        maiXuShown = show;
        maiXuCap = cap;
    }

    private boolean maiXuShown;
    private int maiXuCap;
}
