package com.bralefen.mytask.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import cn.ruzuo.hj.R;

import com.bralefen.mytask.bean.TaskRewardBean;

import java.util.List;

/**
 * The dialog of a task's reward: the mission's title, what the reward gave (or, for a stage not
 * claimable yet, what it will give), and OK.
 */
public class TaskRewardsDialog extends Dialog {
    private String title;
    private String text;
    private List<TaskRewardBean.Award> awards;

    public TaskRewardsDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_rewards_dialog);
        TextView titleView = findViewById(R.id.task_reward_title);
        titleView.setText(title == null ? getContext().getString(R.string.task_reward_will_give) : title);
        StringBuilder lines = new StringBuilder(text == null || (awards != null && !awards.isEmpty()) ? "" : text);
        if (awards != null) {
            for (TaskRewardBean.Award award : awards) {
                lines.append(lines.length() > 0 ? "\n" : "").append(award.name).append(" x").append(award.num);
            }
        }
        ((TextView) findViewById(R.id.task_reward_list)).setText(lines);
        findViewById(R.id.task_reward_ok).setOnClickListener(v -> dismiss());
    }

    /** A claimed reward of the mission titled missionTitle; a level's reward says so in its title. */
    public void setRewardData(TaskRewardBean bean, String missionTitle, boolean levelReward) {
        title = getContext().getString(levelReward ? R.string.task_reward_level : R.string.task_reward_claimed, missionTitle);
        text = bean.title;
        awards = bean.awards;
    }

    /** What a stage will give once it is done. */
    public void setAwardList(List<TaskRewardBean.Award> awards) {
        this.awards = awards;
    }
}
