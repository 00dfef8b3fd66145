/*
 * Builds a column of the activity-subscript pager, the red packet pendant and a tip line. Icons
 * from the room settings or custom activities and subscripts from the sync or pushes sit in two
 * lists. refresh shows the pager whenever either list is non-empty. Subscripts are kept one per
 * activity_id, so a later one for the same activity replaces the earlier one. A tap on the pendant
 * goes to the pager's red packet listener, marked own when the current uid sent the packet. Tips
 * hide themselves after TIP_MS.
 */
package com.bralefen.lashou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralefen.bean.RenqiRedPacketInfo;
import com.bralefen.bean.chat.BaseChat;
import com.bralefen.lashou.bean.ActivityIconBean;
import com.bralefen.lashou.bean.LashouActivityBean;
import com.bralefen.lashou.bean.LashouPushActivityBean;
import com.bralefen.lashou.bean.LashouSubscriptDefaultBean;
import com.bralefen.lashou.bean.LashouSubscriptTangramBean;
import com.bralefen.lashou.bean.LiveCustomActivityBean;
import com.bralefen.lashou.bean.LiveCustomActivityTipBean;
import com.prinono.zego.LivingRoomRequestManager;
import com.prinono.zego.bean.Icon_list;
import com.prinono.zego.bean.LiveRoomConfigBean;

import java.util.ArrayList;
import java.util.List;

import cn.ruzuo.hj.R;

/**
 * The host's subscripts column: the activity subscripts (from the room's settings, the sync and
 * pushes), the red packet pendant, and a tip an activity may show.
 */
public class LiveRoomSubscript extends LinearLayout {
    /**
     * How long a tip stays up, in milliseconds.
     */
    static final long TIP_MS = 3000L;

    public final ActivitySubscriptView subscriptView;
    public final ActivitySubscriptViewPager subscriptPager;
    private final TextView tipView;
    private final List<Icon_list> icons = new ArrayList<>();
    private final List<LashouSubscriptDefaultBean> subscripts = new ArrayList<>();
    /**
     * A single Runnable instance, so a pending hide can be found and cancelled by removeCallbacks.
     */
    private final Runnable hideTip;
    private String uid;
    private String liveId;
    /**
     * Version of the last sync's icon bean.
     */
    private long version;
    /**
     * Recomputed on every red packet update and read at tap time by the click listener.
     */
    private boolean ownPacket;

    public LiveRoomSubscript(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        subscriptPager = new ActivitySubscriptViewPager(context);
        subscriptPager.setId(R.id.h6_subscript_pager);
        subscriptPager.setVisibility(GONE);
        addView(subscriptPager, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        subscriptView = new ActivitySubscriptView(context);
        subscriptView.setVisibility(GONE);
        subscriptView.setOnClickListener(v -> subscriptPager.onRedPacketClicked(ownPacket));
        addView(subscriptView);
        tipView = new TextView(context);
        tipView.setId(R.id.h6_subscript_tip);
        tipView.setVisibility(GONE);
        addView(tipView);
        hideTip = () -> tipView.setVisibility(GONE);
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    /** Lays the subscripts out for the screen: side by side in landscape, one above another in portrait. */
    public void setLandscape(boolean landscape) {
        setOrientation(landscape ? HORIZONTAL : VERTICAL);
    }

    /** The room's settings: their activity icons become subscripts. */
    public void setRoomConfig(LiveRoomConfigBean bean) {
        // The settings replace the icons outright; a null bean or null icon list leaves none.
        icons.clear();
        if (bean != null && bean.icon_list != null) {
            icons.addAll(bean.icon_list);
        }
        refresh();
    }

    /** Loads the room's settings again (the activities changed). */
    public void refreshActivity(String liveId, int page, int from) {
        // A new request each call; a failure does nothing, so the icons already shown stay.
        LivingRoomRequestManager manager = new LivingRoomRequestManager();
        manager.setLiveId(liveId);
        // The author id is the uid given to setUid, so that should be called first.
        manager.setAuthorId(uid);
        manager.setCallback(new LivingRoomRequestManager.RequestManagerCallBack() {
            @Override
            public void onSuccess(LiveRoomConfigBean bean) {
                setRoomConfig(bean);
            }

            @Override
            public void onFailure() {
            }
        });
        manager.start();
    }

    /** The sync's subscripts replace those shown. */
    public void setSubscripts(List<? extends LashouSubscriptDefaultBean> list, ActivityIconBean iconBean) {
        subscripts.clear();
        // Both list and iconBean must be non-null, or this throws a NullPointerException.
        subscripts.addAll(list);
        version = iconBean.version;
        refresh();
    }

    public void addTangramSubscript(LashouSubscriptTangramBean bean) {
        updateSubscript(bean);
    }

    public void addCustomActivity(LiveCustomActivityBean bean) {
        if (bean.mScriptBean != null) {
            // Each call appends, with no check for an icon already held.
            icons.add(bean.mScriptBean);
            refresh();
        }
    }

    /** An activity's chat (its subscript changed). */
    public void handleActivityChat(BaseChat chat) {
        // Chats of any other type are ignored.
        if (chat instanceof LashouActivityBean) {
            updateSubscript(((LashouActivityBean) chat).mScriptBean);
        }
    }

    public void onActivityPush(LashouPushActivityBean bean) {
        updateSubscript(bean.mScriptBean);
    }

    /** A subscript replaces the one of its activity, or is added. */
    private void updateSubscript(LashouSubscriptDefaultBean bean) {
        if (bean == null) {
            return;
        }
        // Looks for the first entry with the same activity_id. With [id 5, id 7], a bean with id 7
        // replaces index 1, and one with id 9 is appended as a third entry.
        for (int i = 0; i < subscripts.size(); i++) {
            if (subscripts.get(i).activity_id == bean.activity_id) {
                subscripts.set(i, bean);
                refresh();
                return;
            }
        }
        subscripts.add(bean);
        refresh();
    }

    private void refresh() {
        // Hidden only when both lists are empty: 0 subscripts and 2 icons still shows it.
        subscriptPager.setVisibility(subscripts.isEmpty() && icons.isEmpty() ? GONE : VISIBLE);
    }

    /** The activity's tip, shown for a few seconds. */
    public void showActivityTip(LiveCustomActivityTipBean bean) {
        tipView.setText(bean.text);
        tipView.setVisibility(VISIBLE);
        // Cancels any pending hide so each tip gets its full time. Tips at 0 ms and 2000 ms hide
        // at 5000 ms, not at 3000 ms.
        removeCallbacks(hideTip);
        postDelayed(hideTip, TIP_MS);
    }

    /** The room's red packet: its amount, time left (when fresh) and status. */
    public void updateRenqiRedPacket(RenqiRedPacketInfo info, boolean show, boolean fresh) {
        // True only when the sender and this uid are both known and equal.
        ownPacket = info.senderUserInfo != null && uid != null && uid.equals(info.senderUserInfo.getUid());
        subscriptView.setTitle(String.valueOf(info.amount));
        // A non-fresh update keeps the countdown text already shown.
        if (fresh) {
            subscriptView.setLeftTime(info.leftTime);
        }
        subscriptView.updateRedPacketStatus(info.status);
        // Overrides the visibility the status set. With status 1 and show false the pendant ends
        // hidden.
        setRedPacketVisible(show && info.status != 0);
    }

    public void removeRenqiRedPacket() {
        // Unlike hideRedPacket below, this also drops the view's packet flag, so its
        // setShowing(true) keeps it hidden.
        subscriptView.hideRedPacket();
    }

    public void setRedPacketVisible(boolean visible) {
        subscriptView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void showRedPacket() {
        setRedPacketVisible(true);
    }

    public void hideRedPacket() {
        setRedPacketVisible(false);
    }

    public void setSubscriptVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    /** Back to the normal layout (a link ended). */
    public void resetLayout() {
        // Shows the countdown again and re-measures the column.
        subscriptView.setLinkMode(false);
        requestLayout();
    }

    /** The activity subscripts go (the red packet stays). */
    public void hideSubscript() {
        // The lists are kept, so the next subscript or icon update shows the pager again.
        subscriptPager.setVisibility(GONE);
    }
}
