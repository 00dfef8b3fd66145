package com.bralefen.mytask.bean;

import java.util.List;

/**
 * A mission of the task panel: mission_status 1 when done, reward_status 1 when its reward was
 * claimed; special names kinds ("signin", "newbie"); a newbie mission has stages (sub_stage), each
 * with its own reward, and its settings (the newbie card's corner links).
 */
public class NewMissionBean {
    public int id;
    public String title;
    public String desc;
    public String reward;
    public int mission_status;
    public int reward_status;
    public String special;
    public List<SubStageItem> sub_stage;
    public Settings settings;

    /** A stage of the newbie mission: its reward and what it gives (award). */
    public static class SubStageItem {
        public int id;
        public String title;
        public int mission_status;
        public int reward_status;
        public List<TaskRewardBean.Award> award;
    }

    public static class Settings {
        public NewBieData newbie_data;
    }

    /** The newbie card's two corner texts and the links they open. */
    public static class NewBieData {
        public String left_top_title;
        public String left_top_schema;
        public String right_top_title;
        public String right_top_schema;
    }
}
