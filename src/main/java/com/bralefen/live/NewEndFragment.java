package com.bralefen.live;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bralefen.push.PushLiveForbiddenBean;

/** The end page of a live an admin closed: why it was closed (the forbid push's text) and a button that leaves. */
public class NewEndFragment extends Fragment {
    private static final String KEY_ADMIN = "admin";
    private int admin;
    private PushLiveForbiddenBean forbidden;
    private Activity callback;
    private TextView reasonView;
    private TextView summaryView;
    private TextView achievementView;
    private long[] summary;
    private com.bralefen.finish.bean.LiveAchievementBean achievement;

    /** The page for a live closed by admin (0: the anchor's own close), with the forbid push (may be null). */
    public static NewEndFragment newInstance(int admin, PushLiveForbiddenBean bean) {
        NewEndFragment fragment = new NewEndFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_ADMIN, admin);
        fragment.setArguments(args);
        fragment.forbidden = bean;
        return fragment;
    }

    /** The screen the leave button closes. */
    public void setCallback(Activity activity) {
        callback = activity;
    }

    /** Shows a later forbid push's reason. */
    public void updateForbidden(PushLiveForbiddenBean bean) {
        forbidden = bean;
        showReason();
    }

    /** The live's summary as the anchor's screen counted it: seconds live, watches, praises, highest heat. */
    public void setSummary(long seconds, long watches, long praises, long highestHeat) {
        summary = new long[]{seconds, watches, praises, highestHeat};
        showStats();
    }

    /** The server's reply to the live's stop. */
    public void setAchievement(com.bralefen.finish.bean.LiveAchievementBean bean) {
        achievement = bean;
        showStats();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        admin = getArguments() == null ? 0 : getArguments().getInt(KEY_ADMIN);
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView title = new TextView(inflater.getContext());
        title.setText(admin == 0 ? cn.ruzuo.hj.R.string.live_end_title : cn.ruzuo.hj.R.string.live_end_by_admin);
        root.addView(title);
        reasonView = new TextView(inflater.getContext());
        root.addView(reasonView);
        summaryView = new TextView(inflater.getContext());
        root.addView(summaryView);
        achievementView = new TextView(inflater.getContext());
        root.addView(achievementView);
        Button leave = new Button(inflater.getContext());
        leave.setText(cn.ruzuo.hj.R.string.live_end_leave);
        leave.setOnClickListener(v -> {
            if (callback != null) {
                callback.finish();
            }
        });
        root.addView(leave);
        showReason();
        showStats();
        return root;
    }

    private void showStats() {
        if (summaryView != null && summary != null) {
            summaryView.setText(getString(cn.ruzuo.hj.R.string.live_end_summary, com.bralefen.utils.TimeUtils.formatDuration(summary[0], ":"), summary[1], summary[2], summary[3]));
        }
        if (achievementView != null && achievement != null) {
            achievementView.setText(getString(cn.ruzuo.hj.R.string.live_end_achievement, achievement.audience, achievement.gifts, achievement.income, achievement.new_fans));
        }
    }

    private void showReason() {
        if (reasonView != null) {
            String text = forbidden == null ? null : forbidden.mText;
            reasonView.setText(TextUtils.isEmpty(text) ? "" : text);
        }
    }
}
