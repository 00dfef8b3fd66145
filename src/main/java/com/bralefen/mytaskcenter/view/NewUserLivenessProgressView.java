package com.bralefen.mytaskcenter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ruzuo.hj.R;

import com.bralefen.mytask.bean.NewMissionBean;

/**
 * The stages of the newbie mission in a row: each says its title and whether its reward is claimed,
 * to claim, or not reached; a tap on a stage goes to the listener.
 */
public class NewUserLivenessProgressView extends LinearLayout {

    public interface LivenessGetRewardListener {
        /** A stage was laid out at (x, y), the position-th of count. */
        void onProgressUpdate(NewMissionBean.SubStageItem item, float x, float y, int position, int count);

        void onGetReward(NewMissionBean.SubStageItem item);
    }

    public NewUserLivenessProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setData(NewMissionBean mission, LivenessGetRewardListener listener) {
        removeAllViews();
        if (mission == null || mission.sub_stage == null) {
            return;
        }
        int count = mission.sub_stage.size();
        for (int i = 0; i < count; i++) {
            NewMissionBean.SubStageItem item = mission.sub_stage.get(i);
            LinearLayout stage = new LinearLayout(getContext());
            stage.setOrientation(VERTICAL);
            stage.setGravity(Gravity.CENTER);
            TextView title = new TextView(getContext());
            title.setText(item.title);
            TextView status = new TextView(getContext());
            status.setText(item.reward_status == 1 ? R.string.task_stage_claimed
                    : item.mission_status == 1 ? R.string.task_stage_claim : R.string.task_stage_locked);
            stage.addView(title);
            stage.addView(status);
            stage.setBackgroundResource(item.reward_status == 1 ? R.color.task_stage_claimed
                    : item.mission_status == 1 ? R.color.task_stage_claim : R.color.task_stage_locked);
            stage.setOnClickListener(v -> listener.onGetReward(item));
            LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            lp.setMargins(4, 0, 4, 0);
            addView(stage, lp);
            listener.onProgressUpdate(item, (float) i / count, 0, i, count);
        }
    }
}
