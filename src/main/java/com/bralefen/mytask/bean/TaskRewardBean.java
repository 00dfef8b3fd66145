package com.bralefen.mytask.bean;

import java.util.List;

/** What a claimed reward gave: a line of text and the awards (name, how many). */
public class TaskRewardBean {
    public String title;
    public List<Award> awards;

    public static class Award {
        public String name;
        public int num;
        public String icon;
    }
}
