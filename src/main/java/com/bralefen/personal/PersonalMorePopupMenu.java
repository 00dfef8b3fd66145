package com.bralefen.personal;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bralefen.blacklist.BlackManager;

import cn.ruzuo.hj.R;

/**
 * The "more" menu of another user's profile: live notices on or off, share, report, block (unblock
 * while the blacklist holds the user). It drops down from the button it is shown on and closes once
 * an item is tapped.
 */
public class PersonalMorePopupMenu {
    public interface ButtonMoreListener {
        void onBlockClick();

        void onNoticeClick();

        void onShareClick();

        void onReportClick();
    }

    private final String uid;
    private boolean followed;
    private boolean notice;

    public PersonalMorePopupMenu(String uid) {
        this.uid = uid;
    }

    /** Whether the viewer follows the user and gets their live notices (the notice item shows only when followed). */
    public void setStatus(boolean followed, boolean notice) {
        this.followed = followed;
        this.notice = notice;
    }

    public void show(Activity activity, View anchor, final ButtonMoreListener listener) {
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        final PopupWindow popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        if (followed) {
            add(list, popup, notice ? R.string.personal_more_notice_off : R.string.personal_more_notice_on, listener::onNoticeClick);
        }
        add(list, popup, R.string.personal_more_share, listener::onShareClick);
        add(list, popup, R.string.personal_more_report, listener::onReportClick);
        add(list, popup, BlackManager.getInstance().isBlack(uid) ? R.string.personal_more_unblock : R.string.personal_more_block, listener::onBlockClick);
        popup.showAsDropDown(anchor);
    }

    private static void add(LinearLayout list, final PopupWindow popup, int text, final Runnable action) {
        TextView item = new TextView(list.getContext());
        int pad = (int) (12 * list.getResources().getDisplayMetrics().density);
        item.setPadding(pad * 2, pad, pad * 2, pad);
        item.setTextColor(Color.BLACK);
        item.setText(text);
        item.setOnClickListener(v -> {
            popup.dismiss();
            action.run();
        });
        list.addView(item);
    }
}
