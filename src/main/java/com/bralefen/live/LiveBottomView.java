package com.bralefen.live;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralefen.virtualimage.OnVirtualLiveListener;

import cn.ruzuo.hj.R;

/**
 * The host's bottom tool bar: message, share, gift, music, camera, PK, link, record, task, more and
 * close entries (each a labelled button, some with a red dot); the fragment hears their clicks.
 */
public class LiveBottomView extends LinearLayout {
    public final TextView messageView, shareView, giftView, musicView, cameraView, pkView, linkView,
            recordView, recordFallbackView, taskView, moreView, toolsView, closeView;
    private final View buttons;
    private OnVirtualLiveListener virtualLiveListener;
    private boolean horizontal, expanded, moreState, audienceMode, messageDot, unreadDot;

    public LiveBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout row = new LinearLayout(context);
        buttons = row;
        addView(row, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        messageView = add(row, R.id.blz, R.string.h6_bottom_message);
        shareView = add(row, R.id.bm2, R.string.h6_bottom_share);
        giftView = add(row, R.id.bm3, R.string.h6_bottom_gift);
        musicView = add(row, R.id.bm4, R.string.h6_bottom_music);
        cameraView = add(row, R.id.h6_bottom_camera, R.string.h6_bottom_camera);
        pkView = add(row, R.id.bm0, R.string.h6_bottom_pk);
        linkView = add(row, R.id.h6_bottom_link, R.string.h6_bottom_link);
        recordView = add(row, R.id.bm1, R.string.h6_bottom_record);
        recordFallbackView = add(row, R.id.r0, R.string.h6_bottom_record);
        taskView = add(row, R.id.bm5, R.string.h6_bottom_task);
        toolsView = add(row, R.id.ds1, R.string.h6_bottom_tools);
        moreView = add(row, R.id.bly, R.string.h6_bottom_more);
        closeView = add(this, R.id.nx, R.string.h6_bottom_close);
        linkView.setVisibility(GONE);
        recordFallbackView.setVisibility(GONE);
    }

    private TextView add(LinearLayout parent, int id, int text) {
        TextView view = new TextView(getContext());
        view.setId(id);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(10);
        view.setTextColor(Color.WHITE);
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        view.setPadding(pad / 3, pad, pad / 3, pad);
        parent.addView(view);
        return view;
    }

    private static void show(View view, boolean visible) {
        view.setVisibility(visible ? VISIBLE : GONE);
    }

    /** A red dot on an entry (the right-hand compound drawable). */
    private static void dot(TextView view, boolean visible) {
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, visible ? R.drawable.h6_red_dot : 0, 0);
    }

    /** Every button reports its click here (by its id). */
    public void setButtonClickListener(View.OnClickListener listener) {
        for (View view : new View[]{messageView, shareView, giftView, musicView, cameraView, pkView, linkView,
                recordView, recordFallbackView, taskView, toolsView, moreView, closeView}) {
            view.setOnClickListener(listener);
        }
    }

    /** The bar's first layout: for the orientation, expanded or not. */
    public void setLayout(boolean horizontal, boolean expanded) {
        refresh(getContext(), horizontal);
        setExpanded(expanded);
    }

    /** Told of the virtual image's wears the bar's entries change. */
    public void setVirtualLiveListener(OnVirtualLiveListener listener) {
        virtualLiveListener = listener;
    }

    /** Whether the link entry may be used (portrait, once the live started). */
    public void setLinkEnabled(boolean enabled) {
        linkView.setEnabled(enabled);
    }

    /** Lays the bar out again for the orientation (landscape hides the camera and PK entries). */
    public void refresh(Context context, boolean horizontal) {
        this.horizontal = horizontal;
        setOrientation(HORIZONTAL);
        if (horizontal) {
            show(cameraView, false);
            show(pkView, false);
        }
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        show(buttons, expanded || !horizontal);
    }

    /** The red dot of new private messages on the message entry. */
    public void setMessageRedDot(boolean visible) {
        messageDot = visible;
        dot(messageView, messageDot || unreadDot);
    }

    /** The dot of unread messages in muted conversations. */
    public void setUnreadDotVisible(boolean visible) {
        unreadDot = visible;
        dot(messageView, messageDot || unreadDot);
    }

    public void setMoreRedDotVisible(boolean visible) {
        dot(moreView, visible);
    }

    public void setVirtualGiftRedDot(boolean visible) {
        dot(giftView, visible);
    }

    public void setTaskDotVisible(boolean visible) {
        dot(taskView, visible);
    }

    public void hideMoreTip() {
        dot(moreView, false);
    }

    /** Whether the more entry is selected (its menu open). */
    public boolean getMoreState() {
        return moreState;
    }

    public void setMoreSelected(boolean selected) {
        moreState = selected;
        moreView.setSelected(selected);
    }

    public void setBottomState(boolean enabled) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setEnabled(enabled);
        }
    }

    public void setLinkButtonVisible(boolean visible) {
        show(linkView, visible && !audienceMode);
    }

    public void setAnchorTaskVisible(boolean visible) {
        show(taskView, visible);
    }

    public void setMoreVisible(boolean visible) {
        show(moreView, visible);
    }

    public void setShareEntryVisible(boolean visible) {
        show(shareView, visible);
    }

    public void setCloseVisible(boolean visible) {
        show(closeView, visible);
    }

    public void setMessageEntryVisible(boolean visible) {
        show(messageView, visible);
    }

    public void setGiftEntryVisible(boolean visible) {
        show(giftView, visible);
    }

    public void setMusicEntryVisible(boolean visible) {
        show(musicView, visible);
    }

    /** The PK entry; selected while a PK runs. */
    public void setPkVisible(boolean visible, boolean selected) {
        show(pkView, visible);
        pkView.setSelected(selected);
    }

    /** The camera entry; selected while the camera is off. */
    public void setCameraEntryVisible(boolean visible, boolean selected) {
        show(cameraView, visible);
        cameraView.setSelected(selected);
    }

    public void setRecordVisible(boolean visible) {
        show(recordView, visible);
    }

    public void setRecordFallbackVisible(boolean visible) {
        show(recordFallbackView, visible);
    }

    public void setToolsVisible(boolean visible) {
        show(toolsView, visible);
    }

    /** In audience mode the host's link and PK entries are hidden (the task entry stays: setAnchorTaskVisible). */
    public void setAudienceMode(boolean audienceMode) {
        this.audienceMode = audienceMode;
        if (audienceMode) {
            show(linkView, false);
            show(pkView, false);
        }
    }

    public void setBottomBarVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setBottomButtonsVisible(boolean visible) {
        buttons.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setViewsVisible(boolean visible) {
        setBottomBarVisible(visible);
        setBottomButtonsVisible(visible);
    }
}
